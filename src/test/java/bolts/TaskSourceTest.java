package bolts;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class TaskSourceTest {

    @Test
    public void settingTheResultCompletesTheTaskOnce() {
        f<Object> source = new f<>();
        source.a = new e<>();
        source.a();
        assertFalse(source.a.b());
        try {
            source.a();
            throw new AssertionError("a second result was taken");
        } catch (IllegalStateException expected) {
        }
    }
}
