package com.iflytek.blc.cache;

import com.iflytek.blc.orm.dao.BaseDao;

/**
 * 缓存项访问接口
 */
public interface CacheItemDao extends BaseDao<CacheItem>
{
  /**
   * 根据url地址获取
   * 
   * @param url
   * @return
   */
  public CacheItem getByUrl(String url);
  
  /**
   * 保存，一个url只保存一条
   * 
   * @param cacheItem
   * @return
   */
  public long save(CacheItem cacheItem);
  
  /**
   * 根据url删除
   * 
   * @param url
   */
  public void deleteByUrl(String url);
  
  /**
   * 清空所有
   */
  public void clearAll();
}
