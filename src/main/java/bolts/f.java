package bolts;

/**
 * Exposes its task through the public field a.
 */
public class f<TResult> {
    public e<TResult> a;

    public static void a() {
        if (!((f) null).a.a(null)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }
}
