package com.iflytek.blc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats and parses dates in the default time zone. A new SimpleDateFormat is made per call,
 * since it keeps mutable state.
 */
public class DateFormat
{
  public static String toString(Date date, String pattern)
  {
    return new SimpleDateFormat(pattern).format(date);
  }
  
  public static Date parseDate(String text, String pattern)
    throws ParseException
  {
    return new SimpleDateFormat(pattern).parse(text);
  }
  
  /**
   * Gives epoch milliseconds, or -1 for empty or unparseable text.
   */
  public static long parseTime(String text, String pattern)
  {
    if (StringUtil.isEmpty(text)) {
      return -1L;
    }
    try
    {
      return parseDate(text, pattern).getTime();
    }
    catch (ParseException e)
    {
      Logger.d("DateFormat", "parseTime error", e);
    }
    return -1L;
  }
}
