/*
 * Converts between encoded image bytes and Bitmap objects, decoding with BitmapFactory and
 * encoding as PNG.
 */
package com.iflytek.blc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtil
{
  public static Bitmap Bytes2Bitmap(byte[] bytes)
  {
    // Null or empty input returns null without calling the decoder.
    if ((bytes == null) || (bytes.length == 0)) {
      return null;
    }
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
  }
  
  public static byte[] Bitmap2Bytes(Bitmap bitmap)
  {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
    return outputStream.toByteArray();
  }
}
