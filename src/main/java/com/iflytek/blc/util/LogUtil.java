/*
 * Maps a priority to an int: Low 3, High 5, RealTime 9, and 4 for anything else, including null.
 */
package com.iflytek.blc.util;

import com.iflytek.blc.log.LogPriority;

public class LogUtil
{
  public static int priority2Int(LogPriority priority)
  {
    if (priority == LogPriority.Low) {
      return 3;
    }
    if (priority == LogPriority.High) {
      return 5;
    }
    if (priority == LogPriority.RealTime) {
      return 9;
    }
    return 4;
  }
}
