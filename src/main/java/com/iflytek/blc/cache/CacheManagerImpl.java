/*
 * Keeps downloaded files in a private directory and their records in the cache table, and runs
 * downloads on a shared executor. initialize must run first: it creates the DAO and the directory,
 * and until then the lookups return null and the deletes do nothing. Each delete removes the local
 * file before the row, because the file path is read from that row.
 */
package com.iflytek.blc.cache;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.iflytek.blc.thread.ThreadPoolManager;
import com.iflytek.blc.util.Logger;

import java.io.File;

/**
 * 提供缓存管理
 */
public class CacheManagerImpl implements CacheManager
{
  private static final String logTag = "CacheManager";
  
  /**
   * Created when the class loads; every caller shares this one instance along with its dao and
   * cacheDir.
   */
  private static CacheManagerImpl instance = new CacheManagerImpl();
  
  /**
   * 本地存储文件夹
   */
  private final String cacheDirName = "blccache";
  
  /**
   * 本地存储路径(已在初始化时处理,以"/"结尾)
   */
  private String cacheDir;
  
  /**
   * 缓存项操作类
   */
  private CacheItemDao cacheItemDao = null;
  
  private CacheManagerImpl()
  {
  }
  
  /**
   * 获取单例
   * 
   * @return
   */
  public static CacheManagerImpl getInstance()
  {
    return instance;
  }
  
  /**
   * {@inheritDoc}
   */
  public void initialize(Context context)
  {
    Logger.d(logTag, "initialize");
    Class<?>[] classes =
    { CacheItem.class };
    SQLiteOpenHelper sqLiteOpenHelper = new CacheDbHelper(context, classes);
    cacheItemDao = new CacheItemDaoImpl(sqLiteOpenHelper);
    File file = new File(context.getFilesDir(), cacheDirName);
    if (!file.exists())
    {
      file.mkdir();
    }
    // If the name is taken by a plain file, that file is deleted and a directory is made in its
    // place.
    if (!file.isDirectory())
    {
      file.delete();
      file.mkdir();
    }
    // Ending in a separator means cacheDir plus a file name is a full path, e.g.
    // <filesDir>/blccache/ plus 12345.
    this.cacheDir = file.getPath() + File.separator;
    Logger.d(logTag, "initialize | cacheDir = " + this.cacheDir);
  }
  
  /**
   * {@inheritDoc}
   */
  public void startDownload(String url, DownloadObserver downloadObserver)
  {
    Logger.d(logTag, "startDownload | url = " + url);
    if (TextUtils.isEmpty(url))
    {
      return;
    }
    // The task runs on an executor thread, so the observer is called from that thread and not from
    // the caller's.
    DownloadTask downloadTask = new DownloadTask(cacheDir, url,
            downloadObserver, cacheItemDao);
    ThreadPoolManager.EXECUTOR.execute(downloadTask);
  }
  
  /**
   * {@inheritDoc}
   */
  public CacheItem get(int id)
  {
    Logger.d(logTag, "get | id = " + id);
    if (cacheItemDao == null)
    {
      return null;
    }
    return cacheItemDao.get(id);
  }
  
  /**
   * {@inheritDoc}
   */
  public CacheItem getByUrl(String url)
  {
    Logger.d(logTag, "getByUrl | url = " + url);
    if (cacheItemDao == null)
    {
      return null;
    }
    return cacheItemDao.getByUrl(url);
  }
  
  /**
   * {@inheritDoc}
   */
  public void delete(int id)
  {
    Logger.d(logTag, "delete | id = " + id);
    if (cacheItemDao == null)
    {
      return;
    }
    // The row is read first because its contentUri names the file to delete; removing the row
    // first would lose that path.
    deleteResource(get(id));
    cacheItemDao.delete(id);
  }
  
  /**
   * {@inheritDoc}
   */
  public void deleteByUrl(String url)
  {
    Logger.d(logTag, "deleteByUrl | url = " + url);
    if (cacheItemDao == null)
    {
      return;
    }
    deleteResource(getByUrl(url));
    cacheItemDao.deleteByUrl(url);
  }
  
  /**
   * {@inheritDoc}
   */
  public void clearAll()
  {
    Logger.d(logTag, "clearAll");
    if (cacheItemDao == null)
    {
      return;
    }
    // Only the directory's direct entries are deleted; File.delete fails on a subdirectory that
    // still holds files.
    clearCacheDir();
    cacheItemDao.clearAll();
  }
  
  /**
   * 清除保存的临时文件
   */
  private void clearCacheDir()
  {
    Logger.d(logTag, "clearCacheDir");
    File dir = new File(cacheDir);
    if (!dir.exists())
    {
      return;
    }
    File[] files = dir.listFiles();
    if (files == null || files.length == 0)
    {
      return;
    }
    for (File file : files)
    {
      if (file.exists())
      {
        Logger.d(logTag, "clearCacheDir | delete " + file.getPath());
        file.delete();
      }
    }
  }
  
  /**
   * 删除资源文件
   * 
   * @param cacheItem
   */
  private static void deleteResource(CacheItem cacheItem)
  {
    Logger.d(logTag, "deleteRes");
    if (cacheItem == null)
    {
      return;
    }
    String contentUri = cacheItem.getContentUri();
    // contentUri holds the path that DownloadTask saved the bytes to.
    File file = new File(contentUri);
    if (file.exists())
    {
      Logger.d(logTag, "deleteRes | delete " + file.getPath());
      file.delete();
    }
  }
}
