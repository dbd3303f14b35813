package app.network;

import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.common.api.pojo.TraceRouteReportResult;
import com.bralelix.common.apibase.exception.AeNeedLoginException;
import com.bralelix.common.apibase.exception.AeResultException;
import com.bralelix.common.io.net.akita.exception.AkInvokeException;
import com.bralelix.common.io.net.akita.exception.AkServerStatusException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;

import app.api.traceroute.TraceRouteReportRequest;
import h.d.g.n.network.DnsResolver;
import h.d.request.KeyedStringRequest;
import server.ApiRequest;
import server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Typed synchronous calls: mtop and cosmos paths to the server stand-in, and their failures. */
@RunWith(RobolectricTestRunner.class)
public class SyncCallTest {
    private String url;

    @Before
    public void setUp() {
        url = NetTestEnv.setUp();
    }

    @Test
    public void mtopCallReturnsTheServersBody() throws Exception {
        // a string request without the login flag needs no session: a guest's call reaches the server
        KeyedStringRequest home = new KeyedStringRequest("mtop.f1.gop.server.render", "1.0", "POST", false, false,
                Collections.singletonMap("streamId", "s-1"));
        // request() runs synchronously and returns the body as a string.
        JSONObject page = JSON.parseObject(home.request());
        assertEquals("s-1", page.getString("streamId"));
        JSONObject grid = page.getJSONObject("data").getJSONObject("data")
                .getJSONObject("pelrito$welteria_home_two_grid_item_1517507");
        JSONArray items = grid.getJSONObject("fields").getJSONArray("items");
        assertEquals(24, items.size());
        assertEquals("Summer Floral Dress", items.getJSONObject(0).getString("title"));
        assertEquals(url + "/img/p1001.jpg", items.getJSONObject(0).getString("image"));
    }

    @Test
    public void cosmosCallGoesOverHttpToTheConfiguredDomain() throws Exception {
        TraceRouteReportResult result = new TraceRouteReportRequest("[{\"host\":\"a\"},{\"host\":\"b\"}]").request();
        // The answer counts the submitted hosts, two here.
        assertEquals("2 records", result.result);
        List<ApiRequest> received = ServerStandIn.get().received();
        ApiRequest last = received.get(received.size() - 1);
        assertEquals("tr.trReport", last.api);
        assertEquals("100", last.version);
        assertTrue(last.headers.get("Host"), last.headers.get("Host").startsWith("127.0.0.1:"));
        assertEquals("en_US", last.param("locale"));
    }

    @Test
    public void failuresBecomeTheAppsExceptions() throws Exception {
        // business failure in the answer's head
        try {
            new TraceRouteReportRequest("not a list").request();
            fail();
        } catch (AeResultException e) {
            assertEquals("500", e.code);
            assertEquals("PARAM_ERROR", e.serverErrorCode);
        }
        // an mtop call needing a session while nobody is signed in: 401, token refresh wanted
        try {
            new KeyedStringRequest("mtop.global.ug.member.device.trace", "1.0", "POST", false, false, null) {
                public boolean needToken() { return true; } // needs a session, not a login
            }.request();
            fail();
        } catch (AkServerStatusException e) {
            assertEquals(401, e.code);
            assertTrue(e.isNeedRefreshToken());
        }
        // a login-only api without an access token
        try {
            // A true fourth argument marks the api login-only, and setUp left no access token.
            new KeyedStringRequest("mtop.global.ug.member.device.trace", "1.0", "POST", true, false, null).request();
            fail();
        } catch (AeNeedLoginException expected) {
        }
        // no network
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Clearing the active network makes the call fail with AkInvokeException code 65530.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            new TraceRouteReportRequest("[]").request();
            fail();
        } catch (AkInvokeException e) {
            assertEquals(65530, e.code);
        }
    }

    @Test
    public void httpDnsResolvesTheImageHostFromTheServersRules() throws Exception {
        // the image part's DnsCacheManager asks this remote (set on it by the Painter start task)
        List<InetAddress> addresses = new DnsResolver().resolveHost("img.cdn.example");
        // Exactly one rule matches img.cdn.example, and it points the host to loopback.
        assertEquals(1, addresses.size());
        assertEquals("127.0.0.1", addresses.get(0).getHostAddress());
        // a host that no rule's pattern matches gets no address
        assertEquals(0, new DnsResolver().resolveHost("other.cdn.example").size());
    }
}
