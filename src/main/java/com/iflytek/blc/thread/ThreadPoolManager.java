package com.iflytek.blc.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared pool for background work, e.g. downloads. Its threads come from ThreadPoolManager$1,
 * which names them "BLC_Task #n".
 */
public class ThreadPoolManager
{
  public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadPoolManager$1());
}
