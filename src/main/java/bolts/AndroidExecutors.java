package bolts;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executors for an Android runtime: the background pool and the main-thread executor.
 */
final class AndroidExecutors {
    private static final Executor UI_THREAD = new UIThreadExecutor();

    /**
     * Pool sized from the processor count; idle core threads time out after one second.
     */
    public static ExecutorService newCachedThreadPool() {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(cpuCount + 1, cpuCount * 2 + 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static Executor uiThread() {
        return UI_THREAD;
    }

    /**
     * Posts each runnable to the main looper.
     */
    static final class UIThreadExecutor implements Executor {
        @Override
        public final void execute(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
