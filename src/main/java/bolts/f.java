package bolts;

/**
 * Exposes its task through the public field a.
 */
public class f<TResult> {
    public e<TResult> a;

    public void a() {
        if (!this.a.a(null)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }
}
