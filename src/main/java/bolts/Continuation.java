package bolts;

/**
 * Callback that Task's completion loop calls with the finished task.
 */
public interface Continuation<T> {
    Object then(Task task);
}
