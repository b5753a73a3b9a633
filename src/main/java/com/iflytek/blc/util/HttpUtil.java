/*
 * Reads an input stream to its end into a byte array, 1 KB at a time, and closes the stream even
 * if a read throws.
 */
package com.iflytek.blc.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HttpUtil
{
  public static byte[] getByteFromStream(InputStream inputStream)
    throws IOException
  {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int count = 0;
    try
    {
      for (;;)
      {
        count = inputStream.read(buffer);
        // A count of -1 marks end of stream; otherwise only the first count bytes of buffer hold
        // new data.
        if (count == -1) {
          break;
        }
        outputStream.write(buffer, 0, count);
      }
    }
    finally
    {
      inputStream.close();
    }
    outputStream.close();
    return outputStream.toByteArray();
  }
}
