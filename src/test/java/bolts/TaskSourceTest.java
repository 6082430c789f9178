/*
 * Checks that a completion source completes its task on the first result only: afterwards
 * trySetComplete returns false and a second setResult throws IllegalStateException.
 */
package bolts;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class TaskSourceTest {

    @Test
    public void settingTheResultCompletesTheTaskOnce() {
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        source.task = new Task<>();
        source.setResult();
        assertFalse(source.task.trySetComplete());
        try {
            source.setResult();
            throw new AssertionError("a second result was taken");
        } catch (IllegalStateException expected) {
        }
    }
}
