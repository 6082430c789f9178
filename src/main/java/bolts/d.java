package bolts;

/**
 * Callback that e's completion loop calls with the finished task.
 */
public interface d<T> {
    Object a(e task);
}
