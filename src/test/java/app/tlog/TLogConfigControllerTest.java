package app.tlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogController;
import com.taobao.tao.log.TLogInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.DeviceIdProvider;
import app.logging.TLogLogger;
import app.util.Logger;

/** TLog: the log client that the start's TLog task started, with its module filter. */
@RunWith(RobolectricTestRunner.class)
public class TLogConfigControllerTest {

    @Test
    public void remoteDebugConfigStartsTheLogClientWithItsModuleFilter() {
        Application app = RuntimeEnvironment.getApplication();
        // The start's TLog task read remote_debuger_android, which allows the log client.
        TLogInitializer tlog = TLogInitializer.getInstance();
        assertEquals(2, tlog.getInitState());
        assertEquals("ha-remote-debug", tlog.accsServiceId);
        assertEquals("motu-debug-log", tlog.ossBucketName);
        assertEquals(DeviceIdProvider.getUtdid(app), tlog.settings.utdid);
        assertTrue(TLogController.getInstance().isOpenLog());
        assertEquals(LogLevel.I, TLogController.getInstance().getModuleFilter().get("Route"));

        // The app's printer is saved and restored in finally, so later tests log through it again.
        Logger.LogPrinter appPrinter = Logger.printer;
        Logger.setPrinter(new TLogLogger(false));
        try {
            // Route is in the module filter and must reach TLog. Search is not, and must leave no
            // line.
            Logger.debug("Route", "opened %s", "home");
            Logger.debug("Search", "not in the filter");
        } finally {
            Logger.setPrinter(appPrinter);
        }
        String last = TLog.getLines().get(TLog.getLines().size() - 1);
        // Although it was logged with debug, the line comes out with the E/Route: prefix.
        assertTrue(last, last.startsWith("E/Route: "));
        assertTrue(TLog.getLines().stream().noneMatch(l -> l.contains("Search")));

        // a later change of the config reaches the log client's module filter
        java.util.Map<String, String> pushed = new java.util.HashMap<>(OrangeConfig.getInstance().getConfigs("remote_debuger_android"));
        pushed.put("tlog_module", "Search@warn");
        OrangeConfig.getInstance().updateConfigs("remote_debuger_android", pushed);
        // Search@warn comes through as LogLevel.W for Search.
        assertEquals(LogLevel.W, TLogController.getInstance().getModuleFilter().get("Search"));
    }
}
