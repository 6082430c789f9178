/*
 * Runs tasks on one shared cached pool, which reuses idle threads and starts a new one whenever
 * none is free.
 */
package org.zennora.booster.wifi.extender.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background executor.
 */
public final class ThreadPool {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
