package com.fenlabex.warlords4.io;

import com.fenlabex.warlords4.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * This is the reading side of WarlordOutputStream. Every byte is inverted back (0xFF - b), and
 * multi-byte values are little-endian. It passes each read straight to the wrapped stream without
 * buffering.
 */
public class WarlordInputStream extends InputStream {
  private InputStream in;

  public WarlordInputStream(String target) {
    this(StreamUtil.getInputStream(target));
  }
  
  public WarlordInputStream(InputStream input) {
    in = input;

    if(in == null) throw new NullPointerException("Input stream cannot be null!");
  }

  /**
   * Reads a Boolean value from current input stream
   *
   * @return <code>true</code> if value read was a non-zero value
   *
   * @throws IOException if anything goes wrong during reading
   */
   public final boolean readBoolean() throws IOException {
     return readInteger() != 0;
   }

  /**
   * Reads a 16-bit little-endian value from the stream and presents its value
   * as an integer.
   *
   * @return Extracted integer data
   *
   * @throws IOException if anything goes wrong during reading
   */
  public int readShort() throws IOException {
    // Java evaluates left to right, so the first byte read is the low one. There is no sign
    // extension: FF FF gives 65535.
    return read() | read() << 8;
  }

  /**
   * Reads a 32-bit value from the stream and presents its value
   * as a signed integer.
   *
   * @return Extracted signed integer data
   *
   * @throws IOException if anything goes wrong during reading
   */
  public int readInteger() throws IOException {
    // For example, 01 02 00 00 gives 513. The fourth byte reaches the sign bit, so 00 00 00 80
    // gives Integer.MIN_VALUE.
    return read() | read() << 8 | read() << 16 | read() << 24;
  }

  /**
   * Reads a string value from the stream
   *
   * @param size Maximum size of string
   *
   * @return Extracted String data (never null, but could be empty)
   *
   * @throws IOException if anything goes wrong during reading
   */
  public String readString(int size) throws IOException {
    StringBuffer buffer = new StringBuffer(size);
    int i = 0;
    
    // This always consumes size + 1 bytes, the terminator included, as the 32 bytes
    // writeString(s, 31) emits.
    for(i = 0; i <= size; i++) {
      char c = (char)read();
      
      if(c < ' ') {
        break;
      }
      
      buffer.append(c);
    }
    
    for(; i < size; i++) read(); // Skip rest of string data
    return buffer.toString();
  }

  /**
   * Reads a byte and undoes the inversion applied when it was written
   */
  @Override
  public int read() throws IOException {
    int value = in.read();
    // End of stream (-1) is returned without inversion. For example, a stored 0xBE reads as 0x41.
    if(value < 0) return value;
    return 0xFF - value;
  }
  
  @Override
  public void close() throws IOException {
    in.close();
  }
  
  @Override
  public int available() throws IOException {
    return in.available();
  }
}
