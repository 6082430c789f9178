package bolts;

/**
 * Exposes its task through the public field task.
 */
public class TaskCompletionSource<TResult> {
    public Task<TResult> task;

    public void setResult() {
        if (!this.task.trySetResult(null)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }
}
