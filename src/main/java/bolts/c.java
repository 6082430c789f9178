package bolts;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton that holds the background pool and the depth-limited inline executor.
 */
final class c {
    private final static c a_4 = new c();
    private final Executor c_3;
    private final ExecutorService b;

    private c() {
        String property = System.getProperty("java.runtime.name");
        // Uses bolts.a.a() only on an Android runtime; a missing property or any other runtime
        // gets a cached thread pool.
        this.b = property == null || !property.toLowerCase(Locale.US).contains("android") ? Executors.newCachedThreadPool() : bolts.a.a();
        Executors.newSingleThreadScheduledExecutor();
        this.c_3 = new a((byte) 0);
    }

    public static ExecutorService a() {
        return a_4.b;
    }

    static Executor b() {
        return a_4.c_3;
    }

    static final class a implements Executor {
        private ThreadLocal<Integer> a = new ThreadLocal<Integer>();

        private a() {
        }

        /* synthetic */ a(byte b) {
            this();
        }

        /**
         * Drops the ThreadLocal entry once the depth reaches 0, so idle threads keep no value.
         */
        private int a() {
            Integer num = (Integer) this.a.get();
            if (num == null) {
                num = Integer.valueOf(0);
            }
            int intValue = num.intValue() - 1;
            if (intValue == 0) {
                this.a.remove();
            } else {
                this.a.set(Integer.valueOf(intValue));
            }
            return intValue;
        }

        @Override
        public final void execute(Runnable runnable) {
            Integer num = (Integer) this.a.get();
            if (num == null) {
                num = Integer.valueOf(0);
            }
            // Depth counts nested execute calls on this thread; the finally block undoes the
            // increment even if the runnable throws.
            num = Integer.valueOf(num.intValue() + 1);
            this.a.set(num);
            // Runs inline until the nesting depth passes 15, then hands off to the background pool.
            try {
                if (num.intValue() <= 15) {
                    runnable.run();
                } else {
                    c.a().execute(runnable);
                }
            } finally {
                a();
            }
        }
    }
}
