/*
 * Stores cache items in SQLite through the inherited generic DAO and adds url-keyed lookup,
 * replace-on-save, delete and clear. Each of these four methods does its database work while
 * holding one private lock, so a save's lookup, delete and insert cannot interleave with another
 * of these calls on the same instance.
 */
package com.iflytek.blc.cache;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.iflytek.blc.orm.dao.impl.BaseDaoImpl;
import com.iflytek.blc.util.Logger;

import java.util.List;

public class CacheItemDaoImpl extends BaseDaoImpl<CacheItem> implements
        CacheItemDao
{
  private final String logTag = "CacheItemDaoImpl";
  
  /**
   * Guards only the four methods below; inherited methods called directly, such as get or delete
   * by id, do not take it.
   */
  private Object lock = new Object();
  
  public CacheItemDaoImpl(SQLiteOpenHelper sqLliteOpenHelper)
  {
    super(sqLliteOpenHelper);
  }
  
  /**
   * {@inheritDoc}
   */
  public CacheItem getByUrl(String url)
  {
    Logger.d(logTag, "getByUrl | url = " + url);
    if (TextUtils.isEmpty(url))
    {
      return null;
    }
    String[] selectionArgs = new String[]
    { url };
    String selection = CacheConstants.COLUMN_URL + " = ?";
    CacheItem cacheItem = null;
    synchronized (lock)
    {
      Logger.d(logTag, "getByUrl | enter Critical Section");
      List<CacheItem> cacheItems = super.find(null, selection, selectionArgs,
              null, null, null, null);
      // If several rows share the url, the first one the query returns is used.
      if (cacheItems != null && !cacheItems.isEmpty())
      {
        cacheItem = cacheItems.get(0);
      }
      Logger.d(logTag, "getByUrl | leave Critical Section");
    }
    return cacheItem;
  }
  
  /**
   * {@inheritDoc}
   */
  public long save(CacheItem cacheItem)
  {
    Logger.d(logTag, "save");
    if (cacheItem == null)
    {
      return -1;
    }
    long newId = -1;
    synchronized (lock)
    {
      Logger.d(logTag, "save | enter Critical Section");
      // Java monitors are reentrant, so getByUrl can take the same lock again here; a null or
      // empty url finds nothing and the item is simply inserted.
      CacheItem oldCacheItem = getByUrl(cacheItem.getUrl());
      if (oldCacheItem != null)
      {
        delete(oldCacheItem.getId());
      }
      // Returns the id from insert, so a replaced url gets a new row id rather than keeping the
      // old one.
      newId = insert(cacheItem);
      Logger.d(logTag, "save | leave Critical Section");
    }
    return newId;
  }
  
  /**
   * {@inheritDoc}
   */
  public void deleteByUrl(String url)
  {
    Logger.d(logTag, "deleteByUrl | url = " + url);
    if (TextUtils.isEmpty(url))
    {
      return;
    }
    synchronized (lock)
    {
      Logger.d(logTag, "deleteByUrl | enter Critical Section");
      StringBuilder deleteSql = getDeleteSqlBuilder();
      deleteSql.append("where url = ?");
      Object[] args = new Object[]
      { url };
      super.execSql(deleteSql.toString(), args);
      Logger.d(logTag, "deleteByUrl | leave Critical Section");
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public void clearAll()
  {
    Logger.d(logTag, "clearAll");
    synchronized (lock)
    {
      Logger.d(logTag, "clearAll | enter Critical Section");
      clear();
      Logger.d(logTag, "clearAll | leave Critical Section");
    }
  }
}
