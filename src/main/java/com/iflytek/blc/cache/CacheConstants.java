/*
 * Names the table, columns and index that CacheItem's ORM annotations map to, so the schema and
 * the queries in CacheItemDaoImpl share one spelling; CONTENT_URI is the column for the local file
 * path.
 */
package com.iflytek.blc.cache;

public class CacheConstants
{
  //缓存表
  public static final String CACHE_ITEM_TABLE = "t_cacheitem";
  //id
  public static final String COLUMN_ID = "id";
  //地址
  public static final String COLUMN_URL = "url";
  //下载时间
  public static final String COLUMN_DOWNLOADTIME = "downloadTime";
  //文件内容
  public static final String COLUMN_CONTENT = "content";
  //文件mime类型
  public static final String COLUMN_MIMETYPE = "mimeType";
  //额外信息
  public static final String COLUMN_EXTRAINFO = "extraInfo";
  //url索引
  public static final String INDEX_URL = "idx_url";
  //文件路径
  public static final String CONTENT_URI = "content_uri";
}
