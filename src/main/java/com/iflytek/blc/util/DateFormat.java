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
  public static String toString(Date paramDate, String paramString)
  {
    return new SimpleDateFormat(paramString).format(paramDate);
  }
  
  public static Date parseDate(String paramString1, String paramString2)
    throws ParseException
  {
    return new SimpleDateFormat(paramString2).parse(paramString1);
  }
  
  /**
   * Gives epoch milliseconds, or -1 for empty or unparseable text.
   */
  public static long parseTime(String paramString1, String paramString2)
  {
    if (StringUtil.isEmpty(paramString1)) {
      return -1L;
    }
    try
    {
      return parseDate(paramString1, paramString2).getTime();
    }
    catch (ParseException localParseException)
    {
      Logger.d("DateFormat", "parseTime error", localParseException);
    }
    return -1L;
  }
}
