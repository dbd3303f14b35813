package app.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import androidx.core.util.Pools;

import com.bralelix.common.apibase.exception.AeExceptionHandler;
import com.bralelix.common.apibase.exception.AeResultException;
import com.bralelix.common.io.net.akita.exception.AkServerStatusException;
import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.base.AppGlobals;
import app.config2.ConfigInfo;
import app.config2.ConfigManager;
import app.res.ids3.StringIds;
import h.d.request.KeyedStringRequest;
import server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ApiErrorReportingTest {

    @Test
    public void failedApiCallBecomesABusinessErrorEventAndAToast() {
        // The booted app with the start command's server address.
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.accessToken = null;
        String url = ServerStandIn.get().start();
        ConfigManager config = ConfigManager.getInstance();
        config.setConfig(ConfigInfo.builder().withPrimaryKey(config.getConfigInfo().getPrimaryKey())
                .withSecondaryKey(url).build(), config.getAppConfig());
        UTAnalytics.getInstance().getDefaultTracker().clearSentHits();

        // The device trace needs a session; without one the gateway answers 401.
        Exception failure = null;
        try {
            new KeyedStringRequest("mtop.global.ug.member.device.trace", "1.0", "POST", false, false,
                    Collections.singletonMap("lifecycle", "open")) {
                public boolean needToken() { return true; } // needs a session, not a login
            }.request();
            fail("expected the call to fail");
        } catch (Exception e) {
            failure = e;
        }
        assertTrue(String.valueOf(failure), failure instanceof AkServerStatusException);

        List<Map<String, String>> hits = UTAnalytics.getInstance().getDefaultTracker().getSentHits();
        Map<String, String> report = null;
        for (Map<String, String> hit : hits) {
            if ("BUSINESS_ERROR".equals(hit.get("ARG1"))) report = hit;
        }
        assertNotNull(report);
        assertEquals("401", report.get("code"));
        assertNotNull(report.get("stack"));

        AeExceptionHandler handler = new AeExceptionHandler(app);
        handler.handle(new AeResultException("1", "HAVE_HINT_WHEN_BUILD_ORDER_DETAIL_VIEW", "E1", "mtop.order.place"));
        assertEquals("Sorry, your order cannot be placed at this time.", ShadowToast.getTextOfLatestToast());
        handler.handle(failure);
        assertEquals(app.getString(StringIds.serverErrorMessage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReportTakenAgainAsSoonAsItIsReleasedKeepsWhatItsNewReporterSet() {
        // A second reporter (another thread) takes the released report from the pool at once.
        ErrorReporter.ErrorReport[] second = new ErrorReporter.ErrorReport[1];
        Pools.SynchronizedPool<ErrorReporter.ErrorReport> pool = ErrorReporter.pool;
        ErrorReporter.pool = new Pools.SynchronizedPool<ErrorReporter.ErrorReport>(10) {
            @Override
            public boolean release(ErrorReporter.ErrorReport report) {
                boolean released = super.release(report);
                second[0] = ErrorReporter.obtainReport();
                second[0].code = "500";
                return released;
            }
        };
        try {
            ErrorReporter.ErrorReport first = ErrorReporter.obtainReport();
            first.code = "401";
            ErrorReporter.reportBusinessError(first);
        } finally {
            ErrorReporter.pool = pool;
        }
        assertEquals("500", second[0].code);
    }
}
