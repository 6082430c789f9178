/*
 * Provides one shared pair of executors: a background pool chosen by runtime, and an immediate
 * executor that runs each task on the calling thread. The immediate executor counts nested execute
 * calls per thread and hands calls nested too deep to the background pool, which bounds stack
 * growth when inline tasks keep scheduling more inline tasks.
 */
package bolts;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class BoltsExecutors {
    private final static BoltsExecutors INSTANCE = new BoltsExecutors();
    private final Executor immediate;
    private final ExecutorService background;

    private BoltsExecutors() {
        String property = System.getProperty("java.runtime.name");
        // Uses AndroidExecutors.newCachedThreadPool() only on an Android runtime; a missing property or any other runtime
        // gets a cached thread pool.
        this.background = property == null || !property.toLowerCase(Locale.US).contains("android") ? Executors.newCachedThreadPool() : AndroidExecutors.newCachedThreadPool();
        Executors.newSingleThreadScheduledExecutor();
        this.immediate = new ImmediateExecutor();
    }

    public static ExecutorService background() {
        return INSTANCE.background;
    }

    static Executor immediate() {
        return INSTANCE.immediate;
    }

    static final class ImmediateExecutor implements Executor {
        /**
         * Per-thread count of execute calls currently on the stack; no entry means zero.
         */
        private ThreadLocal<Integer> executionDepth = new ThreadLocal<Integer>();

        private ImmediateExecutor() {
        }

        /**
         * Called from execute's finally block, so the count drops even when run throws; going from
         * 1 to 0 removes the entry rather than storing zero.
         */
        private int decrementDepth() {
            Integer depth = this.executionDepth.get();
            if (depth == null) {
                depth = Integer.valueOf(0);
            }
            int newDepth = depth.intValue() - 1;
            if (newDepth == 0) {
                this.executionDepth.remove();
            } else {
                this.executionDepth.set(Integer.valueOf(newDepth));
            }
            return newDepth;
        }

        @Override
        public final void execute(Runnable runnable) {
            Integer depth = this.executionDepth.get();
            if (depth == null) {
                depth = Integer.valueOf(0);
            }
            depth = Integer.valueOf(depth.intValue() + 1);
            this.executionDepth.set(depth);
            // Runs inline until the nesting depth passes 15, then hands off to the background pool.
            try {
                // For example, the sixteenth nested call on one thread sees depth 16, so its task
                // is queued and runs on a pool thread, which keeps its own count.
                if (depth.intValue() <= 15) {
                    runnable.run();
                } else {
                    BoltsExecutors.background().execute(runnable);
                }
            } finally {
                decrementDepth();
            }
        }
    }
}
