package com.iflytek.blc.cache;

import android.content.Context;

/**
 * Download cache keyed by url: one database row per url plus one file in the cache directory. Call
 * initialize before the other methods.
 */
public interface CacheManager
{
  /**
   * 初始化缓存数据库与本地存储目录
   * 
   * @param context
   */
  public void initialize(Context context);
  
  /**
   * 开始一个下载任务
   * 
   * @param url
   * @param downloadObserver
   */
  public void startDownload(String url, DownloadObserver downloadObserver);
  
  /**
   * 通过id获取缓存项
   * 
   * @param id
   * @return
   */
  public CacheItem get(int id);
  
  /**
   * 通过url获取缓存项
   * 
   * @param url
   * @return
   */
  public CacheItem getByUrl(String url);
  
  /**
   * 删除指定id的缓存项
   * 
   * @param id
   *        缓存项id
   */
  public void delete(int id);
  
  /**
   * 删除指定url下载路径的缓存项
   * 
   * @param url
   *        缓存项下载路径
   */
  public void deleteByUrl(String url);
  
  /**
   * 清空缓存管理
   */
  public void clearAll();
}
