package com.iflytek.blc.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class ThreadPoolManager$1
  implements ThreadFactory
{
  private final AtomicInteger threadCounter = new AtomicInteger(1);
  
  ThreadPoolManager$1() {}
  
  /**
   * Each thread gets a distinct name from a counter that starts at 1, so the first thread is
   * "BLC_Task #1". Priority 5 is Thread.NORM_PRIORITY.
   */
  public final Thread newThread(Runnable paramRunnable)
  {
    Thread localThread = new Thread(paramRunnable, "BLC_Task #" + this.threadCounter.getAndIncrement());
    localThread.setPriority(5);
    return localThread;
  }
}
