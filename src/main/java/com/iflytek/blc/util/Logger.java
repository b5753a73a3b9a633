/*
 * Wraps android.util.Log so each call does nothing and returns 0 unless the shared static flag was
 * set through setDebugable; enabled calls add a "BLC_" prefix to the tag. log2File also appends
 * timestamped lines to a file in a folder on external storage. The flag is a single static shared
 * by all callers.
 */
package com.iflytek.blc.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Logger
{
  /**
   * Computed once when the class loads; log2File builds both its folder and its file path from it.
   */
  public static final String DIR_EXT_VIAFLY = Environment.getExternalStorageDirectory().getPath() + "/blc/";
  /**
   * Starts false, so nothing is logged until setDebugable(true) is called.
   */
  protected static boolean isDebugable = false;
  
  public static int d(String tag, String msg)
  {
    // When disabled, the Log call is skipped and 0 is returned; every other level method follows
    // this pattern.
    if (isDebugable) {
      return Log.d("BLC_" + tag, msg);
    }
    return 0;
  }
  
  public static int d(String tag, String msg, Throwable tr)
  {
    if (isDebugable) {
      return Log.d("BLC_" + tag, msg, tr);
    }
    return 0;
  }
  
  public static int e(String tag, String msg)
  {
    if (isDebugable) {
      return Log.e("BLC_" + tag, msg);
    }
    return 0;
  }
  
  public static int e(String tag, String msg, Throwable tr)
  {
    if (isDebugable) {
      return Log.e("BLC_" + tag, msg, tr);
    }
    return 0;
  }
  
  public static int i(String tag, String msg)
  {
    if (isDebugable) {
      return Log.i("BLC_" + tag, msg);
    }
    return 0;
  }
  
  public static int i(String tag, String msg, Throwable tr)
  {
    if (isDebugable) {
      return Log.i("BLC_" + tag, msg, tr);
    }
    return 0;
  }
  
  public static void log2File(String tag, String msg)
  {
    if (!isDebugable) {
      return;
    }
    // Also echoes the message to logcat before writing to the file.
    d(tag, msg);
    File dir = new File(DIR_EXT_VIAFLY);
    File logFile = new File(DIR_EXT_VIAFLY + "blc_android.log");
    FileOutputStream out = null;
    try
    {
      if (!dir.exists()) {
        dir.mkdirs();
      }
      // Opens in append mode so records pile up across calls; each record is the yyyy-MM-dd
      // HH:mm:ss time, a colon, [BLC_tag], the message and a newline.
      out = new FileOutputStream(logFile, true);
      Calendar calendar = Calendar.getInstance();
      out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime()).getBytes());
      out.write(':');
      out.write(("[BLC_" + tag + ']' + msg).getBytes());
      out.write('\n');
      out.close();
      return;
    }
    catch (FileNotFoundException e)
    {
      // Thrown by the FileOutputStream constructor, so out is still null and nothing needs
      // closing; as a subclass of IOException, this catch has to come first.
      e.printStackTrace();
      return;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      try
      {
        // Here a write or close failed after opening, so out is non-null; a second close failure
        // is ignored.
        out.close();
      }
      catch (IOException ignored) {}
    }
  }
  
  public static void setDebugable(boolean debugable)
  {
    isDebugable = debugable;
  }
  
  public static boolean isDebugable()
  {
    return isDebugable;
  }
  
  public static int v(String tag, String msg)
  {
    if (isDebugable) {
      return Log.v("BLC_" + tag, msg);
    }
    return 0;
  }
  
  public static int v(String tag, String msg, Throwable tr)
  {
    if (isDebugable) {
      return Log.v("BLC_" + tag, msg, tr);
    }
    return 0;
  }
  
  public static int w(String tag, String msg)
  {
    if (isDebugable) {
      return Log.w("BLC_" + tag, msg);
    }
    return 0;
  }
  
  public static int w(String tag, String msg, Throwable tr)
  {
    if (isDebugable) {
      return Log.w("BLC_" + tag, msg, tr);
    }
    return 0;
  }
  
  public static int w(String tag, Throwable tr)
  {
    if (isDebugable) {
      return Log.w("BLC_" + tag, tr);
    }
    return 0;
  }
}
