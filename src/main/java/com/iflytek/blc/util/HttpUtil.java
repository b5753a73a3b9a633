package com.iflytek.blc.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HttpUtil
{
  /**
   * Reads in 1 KB chunks until end of stream. The input stream is closed here, so callers must not
   * use it afterwards.
   */
  public static byte[] getByteFromStream(InputStream paramInputStream)
    throws IOException
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    byte[] arrayOfByte = new byte[1024];
    int i = 0;
    try
    {
      for (;;)
      {
        i = paramInputStream.read(arrayOfByte);
        if (i == -1) {
          break;
        }
        localByteArrayOutputStream.write(arrayOfByte, 0, i);
      }
    }
    finally
    {
      paramInputStream.close();
    }
    localByteArrayOutputStream.close();
    return localByteArrayOutputStream.toByteArray();
  }
}
