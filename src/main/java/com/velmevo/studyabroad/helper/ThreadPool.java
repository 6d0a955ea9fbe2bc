/*
 * Runs background work on two one-thread scheduled executors and posts work to the UI thread
 * through a Handler. scheduledPool and singleThreadPool each run one task at a time, independently
 * of each other. Tasks passed to submitTask and executeSerially are wrapped in REHandler, so a
 * RuntimeException is printed instead of ending the task silently. The main-thread Handler is
 * created on first use. After shutdownPools, both executors refuse new work.
 */
package com.velmevo.studyabroad.helper;

import android.os.Handler;

import com.velmevo.studyabroad.App;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    private final static boolean DEBUG = false;
    /**
     * Its core size of one means tasks here run one at a time, alongside but separately from
     * singleThreadPool.
     */
    private static ScheduledExecutorService scheduledPool = Executors.newScheduledThreadPool(1);
    private static ScheduledExecutorService singleThreadPool = Executors.newSingleThreadScheduledExecutor();
    private static Handler mainHandler = null;


    /**
     * 提交任务给定时线程池
     */
    public  static Future<?> submitTask(Runnable runnable) {
        // The returned Future completes normally even when the task throws a RuntimeException,
        // because REHandler catches it.
        return scheduledPool.submit(new REHandler(runnable));
    }

    /**
     * 提交任务给主线程
     */
    public  static void runOnMainThread(Runnable runnable) {
        if ( mainHandler == null ) {
            // Built on the application's main looper, so posted runnables run on the UI thread.
            mainHandler = new Handler(App.Companion.getAppContext().getMainLooper());
        }
         mainHandler.post(runnable);
    }

    /**
     * 延迟提交任务给主线程
     */
    public  static void runOnMainThreadDelayed(Runnable runnable,long delayed) {
        if ( mainHandler == null ) {
            mainHandler = new Handler(App.Companion.getAppContext().getMainLooper());
        }
        mainHandler.postDelayed(runnable,delayed);
    }

    /**
     * 提交任务给单线程线程池
     */
    public static void executeSerially(Runnable runnable) {
        // Tasks run one at a time, in the order they were submitted.
        singleThreadPool.submit(new REHandler(runnable));
    }

    /**
     * 在单线程池上延迟执行任务
     * @param timeInMillis 延迟毫秒数
     */
    public static void scheduleOnSingleThread(Runnable command, int timeInMillis) {
        // command is not wrapped in REHandler, so anything it throws is kept only in the returned
        // ScheduledFuture, which is not kept.
        singleThreadPool.schedule( command, timeInMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * 在定时线程池上延迟执行任务
     * @param timeInMillis 延迟毫秒数
     */
    public static void scheduleOnPool(Runnable command, int timeInMillis) {
        scheduledPool.schedule( command, timeInMillis, TimeUnit.MILLISECONDS);
    }

    private static class REHandler implements Runnable {
        Runnable task;

        public REHandler(Runnable task) {
            this.task = task;
        }

        /**
         * Only RuntimeException is caught; an Error still propagates to the executor.
         */
        public void run() {
            try {
                task.run();
            } catch (RuntimeException rte) {
                rte.printStackTrace();
            }
        }
    }

    public static void shutdownPools(){
        // shutdown lets already queued tasks finish, but later submit or schedule calls throw
        // RejectedExecutionException, and no code here recreates the pools.
        scheduledPool.shutdown();
        singleThreadPool.shutdown();
    }
}
