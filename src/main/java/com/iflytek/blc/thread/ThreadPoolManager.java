package com.iflytek.blc.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared pool for background work, e.g. downloads. Its threads are named "BLC_Task #n".
 */
public class ThreadPoolManager
{
  public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory()
  {
    private final AtomicInteger threadCounter = new AtomicInteger(1);
    
    /**
     * Each thread gets a distinct name from a counter that starts at 1, so the first thread is
     * "BLC_Task #1".
     */
    public final Thread newThread(Runnable runnable)
    {
      Thread thread = new Thread(runnable, "BLC_Task #" + this.threadCounter.getAndIncrement());
      thread.setPriority(Thread.NORM_PRIORITY);
      return thread;
    }
  });
}
