package com.iflytek.blc.util;

/**
 * Null-safe string helpers.
 */
public class StringUtil
{
  public static boolean isEmpty(String str)
  {
    return (str == null) || (str.length() == 0);
  }
  
  /**
   * Two nulls are equal; a null never equals a string.
   */
  public static boolean equals(String str1, String str2)
  {
    if (str1 == null) {
      return str2 == null;
    }
    return str1.equals(str2);
  }
  
  public static String trimToEmpty(String str)
  {
    return str == null ? "" : str.trim();
  }
  
  /**
   * Returns null for null text and for text that is empty after trimming.
   */
  public static String trimToNull(String str)
  {
    String trimmed = trimToEmpty(str);
    return trimmed.length() == 0 ? null : trimmed;
  }
}
