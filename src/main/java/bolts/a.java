package bolts;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executors for an Android runtime: the background pool and the main-thread executor. It holds no
 * anonymous class, because bolts.a$1 is a top-level class of its own.
 */
final class a {
    private static final Executor b_3 = new b();

    /**
     * Pool sized from the processor count; idle core threads time out after one second.
     */
    public static ExecutorService a() {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(cpuCount + 1, cpuCount * 2 + 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static Executor b() {
        return b_3;
    }

    /**
     * Posts each runnable to the main looper.
     */
    static final class b implements Executor {
        @Override
        public final void execute(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
