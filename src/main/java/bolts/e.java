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
 * Task that completes only once; every field is read and written under b, which is also the
 * monitor that waiters are woken on.
 */
public final class e<TResult> {

    private final Object b = new Object();
    private List<d<TResult>> e = new ArrayList();
    private boolean c_3;
    private TResult d;
    private static volatile b a_4;

    static {
        c.a();
        c.b();
        bolts.a.b();
        // Shared instances with a null result, true and false, and one completed with no result.
        new e<Object>(null);
        new e<Boolean>(Boolean.valueOf(true));
        new e<Boolean>(Boolean.valueOf(false));
        new e<Object>((byte) 0);
    }

    public final class a extends f<TResult> {
        public a() {
        }
    }

    e() {
    }

    private e(byte b) {
        d();
    }

    private e(TResult tResult) {
        a(tResult);
    }

    public final TResult a() {
        TResult tResult;
        synchronized (this.b) {
            tResult = this.d;
        }
        return tResult;
    }

    /**
     * Runs every continuation under the lock and then clears the list. A checked exception is
     * wrapped in a RuntimeException, and any exception stops the remaining callbacks.
     */
    private void c() {
        synchronized (this.b) {
            for (d<TResult> then : this.e) {
                try {
                    then.a(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e2) {
                    throw new RuntimeException(e2);
                }
            }
            this.e = null;
        }
    }

    /**
     * Returns false if the task is already complete. Otherwise it marks the task complete, wakes
     * waiters and runs the continuations.
     */
    private boolean d() {
        synchronized (this.b) {
            if (this.c_3) {
                return false;
            }
            this.c_3 = true;
            this.b.notifyAll();
            c();
            return true;
        }
    }

    /**
     * Only the first completion stores its result; later calls return false and leave the result
     * unchanged.
     */
    final boolean a(TResult tResult) {
        synchronized (this.b) {
            if (this.c_3) {
                return false;
            }
            this.c_3 = true;
            this.d = tResult;
            this.b.notifyAll();
            c();
            return true;
        }
    }

    /**
     * Same as d(), but public.
     */
    public final boolean b() {
        synchronized (this.b) {
            if (this.c_3) {
                return false;
            }
            this.c_3 = true;
            this.b.notifyAll();
            c();
            b current = a_4;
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
