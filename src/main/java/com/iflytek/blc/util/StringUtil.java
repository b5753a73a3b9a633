package com.iflytek.blc.util;

/**
 * Null-safe string helpers.
 */
public class StringUtil
{
  public static boolean isEmpty(String paramString)
  {
    return (paramString == null) || (paramString.length() == 0);
  }
  
  /**
   * Two nulls are equal; a null never equals a string.
   */
  public static boolean equals(String paramString1, String paramString2)
  {
    if (paramString1 == null) {
      return paramString2 == null;
    }
    return paramString1.equals(paramString2);
  }
  
  public static String trimToEmpty(String paramString)
  {
    return paramString == null ? "" : paramString.trim();
  }
  
  /**
   * Returns null for null text and for text that is empty after trimming.
   */
  public static String trimToNull(String paramString)
  {
    String str = trimToEmpty(paramString);
    return str.length() == 0 ? null : str;
  }
}
