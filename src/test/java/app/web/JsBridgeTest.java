package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;

import app.bridge2.JsBridge;
import app.bridge2.JsResponse;

/** JS callbacks: JsBridge.dispatch hands the params and the caller's response to the callback. */
public class JsBridgeTest {
    private static final String ID = "aecmd://webapp/share";

    @After
    public void tearDown() {
        // handlers is static and shared by every test, so the callback is removed to keep it out
        // of later tests.
        JsBridge.handlers.remove(ID);
    }

    @Test
    public void dispatchHandsParamsAndResponseToRegisteredCallback() {
        // An array because the lambda may only capture effectively final locals.
        Object[] received = new Object[2];
        JsBridge.handlers.put(ID, (params, response) -> {
            received[0] = params;
            received[1] = response;
        });
        JSONObject params = new JSONObject();
        params.put("productId", "1005");
        // An empty response is enough: assertSame only checks that this same object reaches the
        // callback.
        JsResponse response = new JsResponse() {
        };

        JsBridge.instance.dispatch(ID, params, response);

        assertEquals("1005", ((JSONObject) received[0]).getString("productId"));
        assertSame(response, received[1]);
    }

    @Test
    public void failingCallbackAndUnknownIdsDoNotReachTheCaller() {
        JsBridge.handlers.put(ID, (params, response) -> {
            throw new IllegalStateException("handler failed");
        });
        // The test fails if the handler's exception escapes dispatch. Null params and response are
        // allowed.
        JsBridge.instance.dispatch(ID, null, null);
        JsBridge.instance.dispatch("aecmd://unknown", new JSONObject(), null);
        // Dispatching an unknown id registers nothing.
        assertNull(JsBridge.handlers.get("aecmd://unknown"));
    }
}
