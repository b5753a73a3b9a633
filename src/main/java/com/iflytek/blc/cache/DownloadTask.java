/*
 * Downloads one url into the cache directory, records it in the cache table and reports to the
 * observer. run calls downloadItem, which makes up to three HTTP GET attempts, writes the body to
 * a file named after the url's hash and builds a CacheItem. run then saves the item and passes it,
 * with its new id, to onFinished, or calls onError.
 */
package com.iflytek.blc.cache;

import com.iflytek.blc.util.HttpUtil;
import com.iflytek.blc.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 下载（保存文件）
 */
public class DownloadTask implements Runnable
{
  private static final String logTag = "DownloadTask";
  
  /**
   * 本地存储路径(以"/"结尾)
   */
  private String cacheDir;
  
  /**
   * 下载路径
   */
  private String url;
  
  /**
   * 跳转地址
   */
  private String redirectUrl;
  
  /**
   * 缓存项操作
   */
  private CacheItemDao cacheItemDao;
  
  /**
   * 缓存管理通知
   */
  private DownloadObserver observer;
  
  public DownloadTask(String cacheDir, String url,
          DownloadObserver downloadObserver, CacheItemDao cacheItemDao)
  {
    this.cacheDir = cacheDir;
    this.url = url;
    this.observer = downloadObserver;
    this.cacheItemDao = cacheItemDao;
  }
  
  /**
   * {@inheritDoc}
   */
  public void run()
  {
    CacheItem cacheItem = downloadItem();
    if (cacheItem != null && cacheItemDao != null)
    {
      // save replaces any earlier row for the same url and returns the new row id, which is
      // narrowed to int to fit CacheItem's id.
      cacheItem.setId((int) cacheItemDao.save(cacheItem));
    }
    if (observer != null)
    {
      if (cacheItem == null)
      {
        // Reached when no attempt produced an item: a status other than 200, an exception, or an
        // empty or unwritable body each counts as a failed attempt.
        observer.onError("9999", "网络异常");
      }
      else
      {
        observer.onFinished(cacheItem);
      }
    }
  }
  
  /**
   * 下载方法
   * 
   * @return
   */
  private CacheItem downloadItem()
  {
    CacheItem cacheItem = null;
    // 重试3次
    for (int i = 0; i < 3; i++)
    {
      HttpURLConnection con = null;
      try
      {
        String url = this.url;
        Logger.d(logTag, "getNetData() start...");
        long beginTime = System.currentTimeMillis();
        // 对URL进行编码
        URL connectURL;
        url = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20")
                .replaceAll("%3A", ":").replaceAll("%2F", "/")
                .replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&");
        connectURL = new URL(url);
        // 连接URL
        con = (HttpURLConnection) connectURL
                .openConnection();
        con.setRequestMethod("GET");
        con.setReadTimeout(6000);
        // Only HTTP_OK counts as success. getURL gives the address reached after any redirects
        // that were followed.
        if (con.getResponseCode() == HttpURLConnection.HTTP_OK)
        {
          redirectUrl = con.getURL().toString();
          InputStream inputStream = con.getInputStream();
          // The whole body is read into memory before it is written out; the file name below is
          // the absolute hashCode of the encoded url, so the same url always reuses one file.
          byte[] fileData = HttpUtil.getByteFromStream(inputStream);
          // 保存文件
          String contentUri = saveBytesToFile(cacheDir,
                  url != null ? Math.abs(url.hashCode()) + "" : null, fileData);
          // A null path means the body was empty or the write failed; continue moves on to the
          // next attempt.
          if (contentUri == null)
          {
            Logger.d(logTag, "downloadData | saveByteToFiles error");
            continue;
          }
          inputStream.close();
          String mimeType = con.getContentType();
          // The caller's original url is stored, not the encoded one, so getByUrl with that url
          // finds this row.
          cacheItem = new CacheItem(this.url, System.currentTimeMillis(),
                  contentUri, mimeType, "");
          long endTime = System.currentTimeMillis();
          Logger.d(logTag, "downloadData() end | use time=" + (endTime - beginTime)
                      + " | mRedirectUrl=" + redirectUrl + "contentUri = "
                      + contentUri + "contentType = " + mimeType);
        }
        else
        {
          Logger.d(logTag, "downloadData() error!");
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        // Any exception, including a malformed url or a failed connection, discards the item so
        // that the loop tries again.
        cacheItem = null;
      }
      finally
      {
        if (con != null)
        {
          con.disconnect();
        }
      }
      // Stops after the first attempt that produced an item; otherwise all three attempts run.
      if (cacheItem != null)
      {
        break;
      }
    }
    return cacheItem;
  }
  
  /**
   * 将二进制数据保存到文件中
   * 
   * @param dirPath
   * @param fileName
   * @param data
   * @return 文件路径
   */
  private static String saveBytesToFile(String dirPath, String fileName,
          byte[] data)
  {
    if (data != null && data.length > 0)
    {
      try
      {
        File dir = new File(dirPath);
        // 创建文件
        File file = new File(dir, fileName);
        // An older file with this name, from an earlier download of the same url, is removed
        // before writing.
        if (file.exists())
        {
          file.delete();
        }
        FileOutputStream fos = new FileOutputStream(file);
        try
        {
          fos.write(data);
        }
        finally
        {
          fos.close();
        }
        Logger.d(logTag, "saveByteToFiles(), success | localUrl=" + dirPath
                + fileName);
        return file.getPath();
      }
      catch (FileNotFoundException e)
      {
        Logger.w(logTag,"saveByteToFiles() | error!" ,e);
        return null;
      }
      catch (IOException e)
      {
        Logger.w(logTag,"saveByteToFiles() | error!" ,e);
        return null;
      }
      catch (Exception e)
      {
        Logger.w(logTag,"saveByteToFiles() | error!" ,e);
        return null;
      }
    }
    else
    {
      return null;
    }
  }
}
