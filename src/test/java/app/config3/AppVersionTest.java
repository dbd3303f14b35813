package app.config3;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The package version, read when the class first loads. */
public class AppVersionTest {

    @Test
    public void loadingBeforeTheApplicationIsSetLeavesTheVersionNull() {
        // No application is set on AppContext here, as before the guard shell's start sets it.
        assertNull(AppVersion.getVersion());
    }
}
