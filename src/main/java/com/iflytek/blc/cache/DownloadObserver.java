/*
 * Receives one download's result from DownloadTask.run: either the saved item, or an error code
 * and message.
 */
package com.iflytek.blc.cache;

public interface DownloadObserver
{
  public void onFinished(CacheItem cacheItem);
  
  public void onError(String errorCode, String errorMessage);
}
