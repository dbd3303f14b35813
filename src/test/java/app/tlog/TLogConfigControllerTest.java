package app.tlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.orange.OConfig;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogController;
import com.taobao.tao.log.TLogInitializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.base.AppGlobals;
import app.device.DeviceIdProvider;
import app.env.ProviderRegistry;
import app.logging.TLogLogger;
import app.util.Logger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TLogConfigControllerTest {

    @Test
    public void remoteDebugConfigStartsTheLogClientWithItsModuleFilter() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.setAppContext(app);
        ProviderRegistry.initialized = false;
        ProviderRegistry.getInstance().init(app);
        OrangeConfig.getInstance().init(app, new OConfig.Builder().build());

        TLogConfigController.fetchConfigAndInit(app, false);

        TLogInitializer tlog = TLogInitializer.getInstance();
        assertEquals(2, tlog.getInitState());
        assertEquals("ha-remote-debug", tlog.accsServiceId);
        assertEquals("motu-debug-log", tlog.ossBucketName);
        assertEquals(DeviceIdProvider.getUtdid(app), tlog.settings.utdid);
        assertTrue(TLogController.getInstance().isOpenLog());
        assertEquals(LogLevel.I, TLogController.getInstance().getModuleFilter().get("Route"));

        Logger.setPrinter(new TLogLogger(false));
        try {
            Logger.debug("Route", "opened %s", "home");
            Logger.debug("Search", "not in the filter");
        } finally {
            Logger.setPrinter(null);
        }
        String last = TLog.getLines().get(TLog.getLines().size() - 1);
        assertTrue(last, last.startsWith("E/Route: "));
        assertTrue(TLog.getLines().stream().noneMatch(l -> l.contains("Search")));
    }

    @After
    public void leaveRegistryUninitialized() {
        // The registry accepts one init per process; tests after this one start their own.
        ProviderRegistry.initialized = false;
    }
}
