package services;

import android.app.Application;

import com.bralelix.shell.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.wua.WuaManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * Security tokens: once the app has started, the wua and umid tokens that the request headers
 * carry are there.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTokensTest {

    @Test
    public void startedAppGivesTheTokensRequestsCarry() {
        // The tokens are read only after the main screen's start-up has run.
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        String umid = WuaManager.getUmidToken(app);
        String wua = WuaManager.getWua(app);
        // Each token must be present and non-empty; an empty string counts as missing.
        assertNotNull(umid);
        assertFalse(umid.isEmpty());
        assertNotNull(wua);
        assertFalse(wua.isEmpty());
    }
}
