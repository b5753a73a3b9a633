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
   * Resolved once when the class loads. It ends with a slash, so file names are appended directly.
   */
  public static final String DIR_EXT_VIAFLY = Environment.getExternalStorageDirectory().getPath() + "/blc/";
  /**
   * Shared flag for every method here. While it is false nothing is logged and each method returns
   * 0.
   */
  protected static boolean isDebugable = false;
  
  /**
   * All tags get the "BLC_" prefix, e.g. tag "Net" becomes "BLC_Net".
   */
  public static int d(String paramString1, String paramString2)
  {
    if (isDebugable) {
      return Log.d("BLC_" + paramString1, paramString2);
    }
    return 0;
  }
  
  public static int d(String paramString1, String paramString2, Throwable paramThrowable)
  {
    if (isDebugable) {
      return Log.d("BLC_" + paramString1, paramString2, paramThrowable);
    }
    return 0;
  }
  
  public static int e(String paramString1, String paramString2)
  {
    if (isDebugable) {
      return Log.e("BLC_" + paramString1, paramString2);
    }
    return 0;
  }
  
  public static int e(String paramString1, String paramString2, Throwable paramThrowable)
  {
    if (isDebugable) {
      return Log.e("BLC_" + paramString1, paramString2, paramThrowable);
    }
    return 0;
  }
  
  public static int i(String paramString1, String paramString2)
  {
    if (isDebugable) {
      return Log.i("BLC_" + paramString1, paramString2);
    }
    return 0;
  }
  
  public static int i(String paramString1, String paramString2, Throwable paramThrowable)
  {
    if (isDebugable) {
      return Log.i("BLC_" + paramString1, paramString2, paramThrowable);
    }
    return 0;
  }
  
  /**
   * Also echoes the message to logcat. Each call appends one line to blc_android.log in the form
   * "yyyy-MM-dd HH:mm:ss:[BLC_tag]message". Text uses the platform default charset.
   */
  public static void log2File(String paramString1, String paramString2)
  {
    if (!isDebugable) {
      return;
    }
    d(paramString1, paramString2);
    File localFile1 = new File(DIR_EXT_VIAFLY);
    File localFile2 = new File(DIR_EXT_VIAFLY + "blc_android.log");
    FileOutputStream localFileOutputStream = null;
    try
    {
      // Creates the directory on first use.
      if (!localFile1.exists()) {
        localFile1.mkdirs();
      }
      localFileOutputStream = new FileOutputStream(localFile2, true);
      Calendar localCalendar = Calendar.getInstance();
      localFileOutputStream.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(localCalendar.getTime()).getBytes());
      localFileOutputStream.write(':');
      localFileOutputStream.write(("[BLC_" + paramString1 + ']' + paramString2).getBytes());
      localFileOutputStream.write('\n');
      localFileOutputStream.close();
      return;
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      // File errors are printed and swallowed, so callers never see a failure.
      localFileNotFoundException.printStackTrace();
      return;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      try
      {
        localFileOutputStream.close();
      }
      catch (IOException localIOException2) {}
    }
  }
  
  /**
   * Turns logcat and file output on or off for the whole process.
   */
  public static void setDebugable(boolean paramBoolean)
  {
    isDebugable = paramBoolean;
  }
  
  public static boolean isDebugable()
  {
    return isDebugable;
  }
  
  public static int v(String paramString1, String paramString2)
  {
    if (isDebugable) {
      return Log.v("BLC_" + paramString1, paramString2);
    }
    return 0;
  }
  
  public static int v(String paramString1, String paramString2, Throwable paramThrowable)
  {
    if (isDebugable) {
      return Log.v("BLC_" + paramString1, paramString2, paramThrowable);
    }
    return 0;
  }
  
  public static int w(String paramString1, String paramString2)
  {
    if (isDebugable) {
      return Log.w("BLC_" + paramString1, paramString2);
    }
    return 0;
  }
  
  public static int w(String paramString1, String paramString2, Throwable paramThrowable)
  {
    if (isDebugable) {
      return Log.w("BLC_" + paramString1, paramString2, paramThrowable);
    }
    return 0;
  }
  
  public static int w(String paramString, Throwable paramThrowable)
  {
    if (isDebugable) {
      return Log.w("BLC_" + paramString, paramThrowable);
    }
    return 0;
  }
}
