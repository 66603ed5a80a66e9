/*
 * Opens input and output streams for path strings and reads a whole stream into a byte array.
 * getInputStream tries several lookups in turn, and Files.exists depends on it. getOutputStream
 * writes through a URL connection or to a local file, and uses Files to create parent directories.
 * Failures are swallowed and turn into null or an empty array.
 */
package com.fenlabex.warlords4.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class StreamUtil
{
  private StreamUtil() {}

  /**
   * Reads until end of stream and returns an array of exactly the bytes read. Any Throwable
   * discards what was read and yields an empty array.
   */
  public static byte[] toByteArray(InputStream input)
  {
    try
    {
      int bufferSize;
      // Doubles from 1024 until the buffer covers available(). For example, 3000 available bytes
      // give 1024, 2048 and then 4096.
      if(input.available() > INITIAL_BUFFER_SIZE) {
        for(bufferSize = INITIAL_BUFFER_SIZE; bufferSize < input.available(); bufferSize <<= 1)
          ;
      } else
      {
        bufferSize = INITIAL_BUFFER_SIZE;
      }
      int total = 0;
      boolean done = false;
      int r = 0;
      int multiplier = 1;
      byte buffer[] = new byte[bufferSize];
      // When available() reports the full size, data never grows and is returned without a copy.
      byte data[] = new byte[input.available()];
      while (!done)
      {
        r = 0;
        // A blocking single-byte read separates a momentarily empty stream from end of stream. The
        // byte goes into buffer[0].
        if(input.available() == 0) {
          int aux = input.read();
          done = aux == -1;
          buffer[0] = (byte)aux;
          if(!done) r = 1;
        } else {
          r = input.read(buffer);
          done = r == -1;
          if(done) r = 0;
        }
        if(done) continue;
        // Grows linearly to bufferSize times multiplier. Since r never exceeds bufferSize, one step
        // always fits the chunk.
        if(total + r > data.length)
        {
          // If data starts empty, the first byte already grows it to bufferSize * 2.
          ++multiplier;
          byte newData[] = new byte[bufferSize * multiplier];
          System.arraycopy(data, 0, newData, 0, total);
          data = newData;
        }
        System.arraycopy(buffer, 0, data, total, r);
        total += r;
      }
      if(total == data.length)
        return data;
      byte newData[] = new byte[total];
      if(total != 0)
        System.arraycopy(data, 0, newData, 0, total);
      return newData;
    }
    catch(Throwable t)
    {
      return new byte[0];
    }
  }

  /**
   * Tries five lookups in order: a classpath path relative to this class's package, the same path
   * from the classpath root, a URL, a local file, and finally a rooted classpath path with
   * slashes. It returns null when all of them fail, and the caller must close the stream.
   */
  public static InputStream getInputStream(String path)
  {
    if (path == null || path.length() == 0)
      return null;

    InputStream input = null;

    try
    {
      input = StreamUtil.class.getResourceAsStream(path);
    }
    catch (Throwable e)
    {
    }

    if (input == null)
    {
      try
      {
        input = StreamUtil.class.getResourceAsStream("/" + path);
      }
      catch (Throwable e)
      {
      }
    }

    if (input == null)
    {
      try
      {
        URL url = new URL(path);
        input = url.openStream();
      }
      catch (Throwable e)
      {
      }
    }

    if (input == null)
    {
      try
      {
        input = new BufferedInputStream(new FileInputStream(path), 1024);
      }
      catch (Throwable e)
      {
      }
    }

    if (input == null)
    {
      // For example, "maps\\a.map" becomes "/maps/a.map".
      path = path.replace('\\', '/');

      if (!path.startsWith("/"))
        path = '/' + path;

      try
      {
        input = StreamUtil.class.getResourceAsStream(path);
      }
      catch (Throwable e)
      {
      }
    }

    return input;
  }

  public static final OutputStream getOutputStream(String path, boolean appending)
  {
    OutputStream output = null;
    String parent = Files.getPath(path);
    boolean writeOnNet = (path.indexOf(':') > 1) ? true : false;

    if (writeOnNet)
    {
      try
      {
        URL url = new URL(path);
        // A file: URL takes no output, so its path is written below as a local file.
        if ("file".equals(url.getProtocol()))
        {
          path = url.getPath();
          parent = Files.getPath(path);
        }
        // For a file URL, getOutputStream throws, so output stays null and the local branch below
        // writes the rewritten path.
        final URLConnection conn = url.openConnection();
        conn.setDoOutput(true);
        // An HTTP request is only sent when its response is asked for, so closing asks for it.
        output = new FilterOutputStream(conn.getOutputStream())
        {
          public void close() throws IOException
          {
            super.close();
            conn.getInputStream().close();
          }
        };
      }
      catch (Throwable cause) {}
    }

    if (output == null)
    {
      try
      {
        // The result is ignored because false also means the directories exist. The method returns
        // null if opening the file then fails.
        Files.mkdirs(parent);
        output = new FileOutputStream(path, appending);
      }
      catch (Throwable cause) {}
    }

    return output;
  }

  /**
   * Starting size of toByteArray's read buffer, doubled as needed to cover available().
   */
  public static final int INITIAL_BUFFER_SIZE = 1024;
}
