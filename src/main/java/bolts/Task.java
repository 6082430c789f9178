/*
 * Holds a one-shot result guarded by a single lock. The first call to trySetResult, tryComplete or
 * trySetComplete marks the task complete, stores any result, wakes threads waiting on the lock,
 * and runs each continuation in the list in order while still holding it. Later attempts return
 * false and change nothing. getResult reads the value under the same lock.
 */
package bolts;

import android.os.IInterface;
import android.support.annotation.NonNull;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.GetTokenResult;

import java.util.ArrayList;
import java.util.List;

import okhttp3.w;

import okio.p;

/**
 * Task that completes only once; every field is read and written under lock, which is also the
 * monitor that waiters are woken on.
 */
public final class Task<TResult> {

    private final Object lock = new Object();
    /**
     * Set to null after the continuations run; the complete flag keeps every completer from
     * reaching runContinuations a second time.
     */
    private List<Continuation<TResult>> continuations = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private static volatile b handler;

    static {
        // These accessors are called only for their effects; their return values are dropped.
        BoltsExecutors.background();
        BoltsExecutors.immediate();
        AndroidExecutors.uiThread();
        // Instances with a null result, true and false, and one completed with no result; none is kept.
        new Task<Object>(null);
        new Task<Boolean>(Boolean.valueOf(true));
        new Task<Boolean>(Boolean.valueOf(false));
        new Task<Object>((byte) 0);
    }

    /**
     * Non-static, so creating one needs an enclosing Task instance.
     */
    public final class CompletionSource extends TaskCompletionSource<TResult> {
        public CompletionSource() {
        }
    }

    /**
     * Package-private, so code outside bolts cannot create an incomplete task directly.
     */
    Task() {
    }

    /**
     * An argument of primitive type byte selects this constructor, because overload resolution
     * prefers an exact primitive match over boxing to TResult. The value is ignored, and the
     * result stays null.
     */
    private Task(byte b) {
        tryComplete();
    }

    /**
     * Completes at construction; a null argument gives a completed task whose result is null.
     */
    private Task(TResult tResult) {
        trySetResult(tResult);
    }

    /**
     * Returns null both before completion and after completion without a result, so this method
     * alone cannot tell the two apart.
     */
    public final TResult getResult() {
        TResult tResult;
        synchronized (this.lock) {
            tResult = this.result;
        }
        return tResult;
    }

    /**
     * The caller already holds lock, and synchronized reacquires it reentrantly. A checked
     * exception from a continuation is wrapped in RuntimeException and ends the loop, so later
     * continuations do not run and the list is not cleared.
     */
    private void runContinuations() {
        synchronized (this.lock) {
            for (Continuation<TResult> then : this.continuations) {
                try {
                    then.then(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            this.continuations = null;
        }
    }

    /**
     * Returns true only for the one call that completes the task.
     */
    private boolean tryComplete() {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            // Set before continuations run, so a continuation that tries to complete this task
            // again gets false instead of recursing.
            this.complete = true;
            // notifyAll needs the lock's monitor, which the enclosing synchronized block holds;
            // without it the call would throw IllegalMonitorStateException.
            this.lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    final boolean trySetResult(TResult tResult) {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            // Stored before waiters wake and continuations run, so both see the value through
            // getResult.
            this.result = tResult;
            this.lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    /**
     * Same as tryComplete(), but public.
     */
    public final boolean trySetComplete() {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            this.lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    @Deprecated
    public interface b<TResult> extends com.google.android.gms.common.api.a.b {
        String a();

        String b();

        IInterface c();

        @NonNull
        com.google.android.gms.tasks.a<GetTokenResult> d();

        @NonNull
        com.google.android.gms.tasks.a<Void> e();

        @NonNull
        com.google.android.gms.tasks.a<Void> f();

        @NonNull
        com.google.android.gms.tasks.a<AuthResult> g();

        @NonNull
        com.google.android.gms.tasks.a<AuthResult> h();

        @NonNull
        com.google.android.gms.tasks.a<Void> i();

        @NonNull
        com.google.android.gms.tasks.a<Void> j();

        @NonNull
        com.google.android.gms.tasks.a<Void> k();

        @NonNull
        com.google.android.gms.tasks.a<Void> l();

        Object m();

        Boolean n();

        Long o();

        Integer p();

        Float q();

        String r();

        boolean s();

        Object t();

        String u();

        w v();

        w w();

        b x();

        p y();
    }
}
