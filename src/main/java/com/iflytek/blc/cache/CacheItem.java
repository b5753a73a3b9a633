/*
 * Holds one downloaded resource as a row of the cache table: the remote url it came from, when it
 * was fetched, where its bytes sit on local storage, and its content type. DownloadTask builds it
 * without an id, CacheItemDao.save stores it, and the returned row id is written back with setId.
 * CacheManagerImpl later reads contentUri to delete the local file.
 */
package com.iflytek.blc.cache;

import com.iflytek.blc.orm.annotation.Column;
import com.iflytek.blc.orm.annotation.Id;
import com.iflytek.blc.orm.annotation.Table;

import java.io.Serializable;

/**
 * 缓存项(已下载资源.用于表明已存在于本地的url资源) (与数据库的表对应)
 */
@Table(name = CacheConstants.CACHE_ITEM_TABLE)
public class CacheItem implements Serializable
{
  
  /**
   * Row key; it stays 0 for items built with the id-less constructor until setId is called with
   * the id returned by save.
   */
  @Id
  @Column(name = CacheConstants.COLUMN_ID, type = "INTEGER")
  private int id;
  
  /** 下载路径(用于和网络url资源对应) */
  @Column(name = CacheConstants.COLUMN_URL, indexName = CacheConstants.INDEX_URL)
  private String url;
  
  /** 下载时间 */
  @Column(name = CacheConstants.COLUMN_DOWNLOADTIME, type = "INTEGER")
  private long downloadTime;
  
  /** 本地文件路径 */
  @Column(name = CacheConstants.CONTENT_URI)
  private String contentUri;
  
  /** 文件类型 */
  @Column(name = CacheConstants.COLUMN_MIMETYPE)
  private String mimeType;
  
  /** 附加信息 */
  @Column(name = CacheConstants.COLUMN_EXTRAINFO)
  private String extraInfo;
  
  /**
   * Leaves every field at its default: id 0, downloadTime 0, strings null.
   */
  public CacheItem()
  {
  }
  
  /**
   * id url downloadTime contentUri mimeType extraInfo
   * 
   * @param id
   * @param url
   * @param downloadTime
   * @param contentUri
   * @param mimeType
   * @param extraInfo
   */
  public CacheItem(int id, String url, long downloadTime, String contentUri,
          String mimeType, String extraInfo)
  {
    this.id = id;
    this.url = url;
    this.downloadTime = downloadTime;
    this.contentUri = contentUri;
    this.mimeType = mimeType;
    this.extraInfo = extraInfo;
  }
  
  /**
   * url downloadTime contentUri mimeType extraInfo
   * 
   * @param url
   * @param downloadTime
   * @param contentUri
   * @param mimeType
   * @param extraInfo
   */
  public CacheItem(String url, long downloadTime, String contentUri,
          String mimeType, String extraInfo)
  {
    // Used for new items that have no row yet, so id keeps its default 0; DownloadTask passes the
    // caller's original url, the current time in milliseconds, the saved file path, the
    // Content-Type header and an empty extraInfo.
    this.url = url;
    this.downloadTime = downloadTime;
    this.contentUri = contentUri;
    this.mimeType = mimeType;
    this.extraInfo = extraInfo;
  }
  
  public int getId()
  {
    return id;
  }
  
  public void setId(int id)
  {
    this.id = id;
  }
  
  public String getUrl()
  {
    return this.url;
  }
  
  public void setUrl(String url)
  {
    this.url = url;
  }
  
  public long getDownloadTime()
  {
    return this.downloadTime;
  }
  
  public void setDownloadTime(long downloadTime)
  {
    this.downloadTime = downloadTime;
  }
  
  public String getMimeType()
  {
    return this.mimeType;
  }
  
  public String getContentUri()
  {
    return contentUri;
  }
  
  public void setContentUri(String contentUri)
  {
    this.contentUri = contentUri;
  }
  
  public void setMimeType(String mimeType)
  {
    this.mimeType = mimeType;
  }
  
  public String getExtraInfo()
  {
    return extraInfo;
  }
  
  public void setExtraInfo(String extraInfo)
  {
    this.extraInfo = extraInfo;
  }
}
