/*
 * Opens the cache database file blccache.db at schema version 1, handing BaseDBHelper whichever
 * entity classes the caller passes.
 */
package com.iflytek.blc.cache;

import android.content.Context;

import com.iflytek.blc.orm.util.BaseDBHelper;

/**
 * 缓存数据库
 */
public class CacheDbHelper extends BaseDBHelper
{
  private static final String DB_NAME = "blccache.db";
  
  private static final int DB_VERSION = 1;
  
  public CacheDbHelper(Context context, Class<?>[] classes)
  {
    super(context, DB_NAME, null, DB_VERSION, classes);
  }
}
