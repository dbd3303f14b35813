package app.network;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmRequestException;
import com.alibaba.fastjson.JSON;
import com.bralelix.common.api.pojo.TraceRouteReportResult;
import com.bralelix.common.io.net.akita.exception.AkServerStatusException;
import com.bralelix.service.task.task.BusinessResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.api.traceroute.TraceRouteReportRequest;
import app.mtop.bridge.MtopHttpModule;
import app.net.config2.GatewayConfig;
import h.d.request.KeyedStringRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Asynchronous calls: BusinessResult to the callback, the one retry on 401, and the JS mtop bridge. */
@RunWith(RobolectricTestRunner.class)
public class AsyncCallTest {
    @Before
    public void setUp() {
        NetTestEnv.setUp();
    }

    @After
    public void tearDown() {
        GatewayConfig.getInstance().setChecker(null);
    }

    @Test
    public void asyncRequestDeliversTheResult() throws Exception {
        AtomicReference<BusinessResult> got = new AtomicReference<>();
        new TraceRouteReportRequest("[{\"host\":\"a\"}]").asyncRequest(got::set);
        NetTestEnv.await(() -> got.get() != null);
        assertEquals(BusinessResult.RESULT_OK, got.get().mResultCode);
        assertEquals("1 records", ((TraceRouteReportResult) got.get().getData()).result);
    }

    @Test
    public void dataThatItsVerifierRejectsReachesTheCallbackAsAFailure() throws Exception {
        AtomicReference<BusinessResult> got = new AtomicReference<>();
        TraceRouteReportRequest request = new TraceRouteReportRequest("[{\"host\":\"a\"}]");
        request.setDataVerifier(() -> false);
        request.asyncRequest(got::set);
        NetTestEnv.await(() -> got.get() != null);
        assertEquals(BusinessResult.RESULT_FAILED, got.get().mResultCode);
    }

    @Test
    public void a401IsRetriedOnceWhenTheTokenCheckerRefreshes() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("lifecycle", "open");
        // without a refresh the 401 reaches the callback
        AtomicReference<BusinessResult> failed = new AtomicReference<>();
        new KeyedStringRequest("mtop.global.ug.member.device.trace", "1.0", "POST", false, false, data) {
                public boolean needToken() { return true; } // needs a session, not a login
            }.asyncRequest(failed::set);
        NetTestEnv.await(() -> failed.get() != null);
        assertEquals(BusinessResult.RESULT_FAILED, failed.get().mResultCode);
        assertTrue(failed.get().getException() instanceof AkServerStatusException);

        // the checker refreshes the session (as the token refresh does), so the retry succeeds
        GatewayConfig.getInstance().setChecker(() -> {
            GdmNetConfig.switchUser(RuntimeEnvironment.getApplication(), "20001", "sid-20001", "20001");
            return true;
        });
        AtomicReference<BusinessResult> got = new AtomicReference<>();
        new KeyedStringRequest("mtop.global.ug.member.device.trace", "1.0", "POST", false, false, data) {
                public boolean needToken() { return true; } // needs a session, not a login
            }.asyncRequest(got::set);
        NetTestEnv.await(() -> got.get() != null);
        assertEquals(BusinessResult.RESULT_OK, got.get().mResultCode);
        assertEquals("open", JSON.parseObject((String) got.get().getData()).getString("lifecycle"));
    }

    @Test
    public void aRetryAfterTheTokenRefreshThatCannotReadTheAnswerReachesTheCallbackAsAFailure() throws Exception {
        GdmNetConfig.switchUser(RuntimeEnvironment.getApplication(), null, null, null); // nobody is signed in
        boolean[] refreshed = {false};
        GatewayConfig.getInstance().setChecker(() -> {
            GdmNetConfig.switchUser(RuntimeEnvironment.getApplication(), "20001", "sid-20001", "20001");
            return refreshed[0] = true;
        });
        Map<String, String> data = new HashMap<>();
        data.put("lifecycle", "open");
        AtomicReference<BusinessResult> got = new AtomicReference<>();
        new KeyedStringRequest("mtop.global.ug.member.device.trace", "1.0", "POST", false, false, data) {
                public boolean needToken() { return true; } // needs a session, not a login
                public String getResponse() throws GdmRequestException {
                    // the answer to the retry can't be read
                    if (refreshed[0]) throw new IllegalStateException("unreadable answer");
                    return super.getResponse();
                }
            }.asyncRequest(got::set);
        NetTestEnv.await(() -> got.get() != null);
        assertEquals(BusinessResult.RESULT_FAILED, got.get().mResultCode);
    }

    @Test
    public void jsBridgeAnswersOkOrFailure() throws Exception {
        GdmNetConfig.switchUser(RuntimeEnvironment.getApplication(), "20001", "sid-20001", "20001");
        AtomicReference<Object> ok = new AtomicReference<>();
        AtomicReference<Object> fail = new AtomicReference<>();
        MtopHttpModule module = new MtopHttpModule();
        module.request("{\"api\":\"mtop.global.ug.member.device.trace\",\"v\":\"1.0\",\"needLogin\":false,"
                + "\"data\":{\"lifecycle\":\"open\"}}", ok::set, fail::set);
        NetTestEnv.await(() -> ok.get() != null);
        Map<?, ?> result = (Map<?, ?>) ok.get();
        assertEquals(true, result.get("ok"));
        assertEquals("NETWORK_REQUEST", result.get("source"));
        assertEquals("open", ((Map<?, ?>) result.get("data")).get("lifecycle"));

        // needLogin defaults to true: with no access token the call fails
        module.request("{\"api\":\"mtop.global.ug.member.device.trace\",\"v\":\"1.0\"}", ok::set, fail::set);
        NetTestEnv.await(() -> fail.get() != null);
        assertNotNull(fail.get());
        assertEquals(false, ((Map<?, ?>) fail.get()).get("ok"));
    }

    @Test
    public void jsBridgeAnswersWhenADataValueIsNull() throws Exception {
        GdmNetConfig.switchUser(RuntimeEnvironment.getApplication(), "20001", "sid-20001", "20001");
        AtomicReference<Object> ok = new AtomicReference<>();
        AtomicReference<Object> fail = new AtomicReference<>();
        new MtopHttpModule().request("{\"api\":\"mtop.global.ug.member.device.trace\",\"v\":\"1.0\",\"needLogin\":false,"
                + "\"data\":{\"lifecycle\":\"open\",\"channel\":null}}", ok::set, fail::set);
        NetTestEnv.await(() -> ok.get() != null || fail.get() != null);
        assertNotNull(fail.toString(), ok.get());
        assertEquals("open", ((Map<?, ?>) ((Map<?, ?>) ok.get()).get("data")).get("lifecycle"));
    }
}
