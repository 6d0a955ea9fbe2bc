/*
 * Runs tasks with error handling that depends on the app's debug flag, and runs work off the main
 * thread. In release mode each runner catches Exception and logs it through Logger. It then either
 * calls the fallback or, if there is none, reports the message through ExceptionUtils, so the two
 * paths never both happen. runInBackground uses RxJava to run a Runnable on the io scheduler and
 * handle any failure on the main thread.
 */
package com.velmevo.studyabroad.utils;

import com.velmevo.studyabroad.App;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * When App.Companion.isDebugMode() is true, exceptions propagate to the caller. Otherwise
 * they are caught and logged.
 */
public class RunUtils {
    public static <T> T runTask(RtnTask<T> task) {
        return runTaskWithFallback(task, null);
    }

    /**
     * Returns null when task is null or, in release mode, throws; a fallback only runs side
     * effects and cannot supply a value.
     */
    public static <T> T runTaskWithFallback(RtnTask<T> task, Runnable fallback) {
        T result = null;
        if (App.Companion.isDebugMode()) {
            if (null != task) {
                result = task.run();
            }
        } else {
            // Only Exception is caught, so an Error thrown by the task still propagates.
            try {
                if (null != task) {
                    result = task.run();
                }
            } catch (Exception ex) {
                Logger.e(ex.toString());
                if (null != fallback) {
                    fallback.run();
                } else {
                    ExceptionUtils.report(ex.toString());
                }
            }
        }
        return result;
    }

    public static void runSafely(Runnable runnable) {
        if (App.Companion.isDebugMode()){
            if (null != runnable){
                runnable.run();
            }
        }else{
            try {
                if (null != runnable){
                    runnable.run();
                }
            } catch (Exception ex) {
                Logger.e(ex.toString());
                ExceptionUtils.report(ex.toString());
            }
        }
    }

    public static void runSafelyWithFallback(Runnable runnable, Runnable fallback) {
        if (App.Companion.isDebugMode()){
            if (null != runnable){
                runnable.run();
            }
        }else{
            try {
                if (null != runnable){
                    runnable.run();
                }
            }catch (Exception ex) {
                Logger.e(ex.toString());
                if (null != fallback){
                    fallback.run();
                }else{
                    ExceptionUtils.report(ex.toString());
                }
            }
        }
    }

    public static void printError(Throwable throwable) {
        if (null != throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Only completion is ever signalled, so the onNext consumer gets no values. An exception
     * thrown by the runnable is routed by Observable.create to reportError on the main thread,
     * which prints its stack trace.
     */
    public static void runInBackground(Runnable runnable){
        Observable.create(emitter -> {
            runAndComplete(runnable, emitter);})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> consumeResult(result), e -> reportError(e));
    }

    private static void consumeResult(Object result) throws Exception{

    }

    private static void runAndComplete(Runnable runnable, ObservableEmitter emitter) throws Exception {
        runnable.run();
        // Completion is signalled only if run returns normally; a throw skips it and takes the
        // error path instead.
        emitter.onComplete();
    }

    private static void reportError(Throwable e) throws Exception {
        RunUtils.printError(e);
    }
}
