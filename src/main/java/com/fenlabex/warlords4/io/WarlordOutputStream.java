package com.fenlabex.warlords4.io;

import com.fenlabex.warlords4.util.StreamUtil;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Each byte is inverted (0xFF - b) on the way out. A running XOR of the bytes before inversion
 * feeds checksum().
 */
public class WarlordOutputStream extends OutputStream {
  private OutputStream output;
  private int checkSum;

  public WarlordOutputStream(String target) throws IOException {
    this(StreamUtil.getOutputStream(target, false));
  }
  
  public WarlordOutputStream(OutputStream output) throws IOException {
    this.output = output;

    if(this.output == null) throw new IOException("Impossible to save into a null stream!");
  }

  /**
   * Writes an int to Warlord output stream
   *
   */
  public void writeInteger(int i) throws IOException {
    write((i >>>  0) & 0xFF);
    write((i >>>  8) & 0xFF);
    write((i >>> 16) & 0xFF);
    write((i >>> 24) & 0xFF);
  }

  /**
   * Writes a boolean to Warlord output stream
   *
   */
  public void writeBoolean(boolean b) throws IOException {
    writeInteger(b ? 0x00000001 : 0);
  }

  /**
   * Writes a String to Warlord output stream
   *
   */
  public void writeString(String string, int size) throws IOException {
    int max = string != null ? string.length() : 0;

    for(int i = 0; i < size; i++) {
      // size + 1 bytes are written in all: the padded text, then one terminator. A char cast to
      // byte keeps only its low 8 bits.
      if(string == null || i >= max) write(0x00);
      else write((byte)string.charAt(i));
    }

    write(0x00);
  }

  /**
   * Writes a short int to Warlord output stream
   *
   */
  public void writeShort(int s) throws IOException {
    write((s >>> 0) & 0xFF);
    write((s >>> 8) & 0xFF);
  }

  /**
   * Writes a byte to Warlord output stream
   *
   */
  @Override
  public void write(int b) throws IOException {
    // The & 0xFF also maps negative bytes. For example, (byte) 0xE0 = -32 gives 287 & 0xFF = 0x1F,
    // the same as for 0xE0.
    output.write((0xFF - b) & 0xFF);
    // Only the low 8 bits of checkSum ever reach the file.
    checkSum ^= b;
  }

  /**
   * Writes warlord own checksum to stream.
   *
   * @throws IOException if anything goes wrong during writing
   */
  public void checksum() throws IOException {
    // This goes directly to output, so it is neither inverted nor folded into checkSum. For
    // example, a body of 0x41, 0x42 gives 0x03.
    output.write(checkSum);
    output.write(0x00);
    output.write(0x00);
    output.write(0x00);
  }

  @Override
  public void close() throws IOException {
    output.flush();
    output.close();
  }
}
