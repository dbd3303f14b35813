package com.taobao.android.muise_sdk;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.service.config.IAppConfig;
import com.taobao.android.muise_sdk.jni.ZenvozaCore;
import com.taobao.android.muise_sdk.module.animation.AnimationHolder;
import com.taobao.android.muise_sdk.ui.UINode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.base.AppGlobals;
import app.config2.ConfigInfo;
import app.config2.ConfigManager;
import app.env.LocaleProvider;
import app.env.ProviderRegistry;
import mtopsdk.mtop.intf.Mtop;
import server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Modules a template calls: storage, app monitor, animation, mtop and zenlarex. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleCallsTest {
    private Application app;
    private MUSDKInstance instance;
    /**
     * Ids count up from 100 across calls, so each callback in a test has its own key in the
     * engine's callbacks map.
     */
    private int nextCallback = 100;

    @Before
    public void setUp() {
        app = MuiseTestEnv.start();
        instance = new MUSDKInstance(app);
        instance.prepare("template:page".getBytes(StandardCharsets.UTF_8), null);
    }

    /** Calls a module as the script would; callback arguments become script functions, and the
     *  arguments of the first one called are returned. */
    private MUSValue[] call(String module, String method, Object... args) {
        // A Callback.class argument becomes a new script function id. Any other argument is
        // converted to a script value.
        MUSValue[] values = new MUSValue[args.length];
        final java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i] == Callback.class) {
                ids.add(nextCallback);
                values[i] = MUSValue.ofFunction(nextCallback++);
            } else {
                values[i] = com.taobao.android.muise_sdk.util.MUSUtils.castToMUSValue(args[i]);
            }
        }
        ZenvozaCore.callModule(instance, module, method, values);
        // A call with no callback returns null at once, without waiting.
        if (ids.isEmpty()) {
            return null;
        }
        final Map<Integer, MUSValue[]> callbacks = ZenvozaCore.engine(instance).callbacks;
        // Waits until any of the ids has answered. The first id in argument order that answered is
        // returned, so with success and failure callbacks this is whichever fired.
        assertTrue(module + "." + method, MuiseTestEnv.await(() -> ids.stream().anyMatch(callbacks::containsKey)));
        for (Integer id : ids) {
            if (callbacks.containsKey(id)) {
                return callbacks.get(id);
            }
        }
        return null;
    }

    /**
     * Marker only: its class object is passed, and no instance is ever made.
     */
    private static final class Callback {
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> result(MUSValue[] values) {
        // Assumes the first callback argument is a JSON object.
        return (Map<String, Object>) values[0].getJSONValue();
    }

    @Test
    public void storageKeepsValues() {
        // Storage reports "success" or "failed" under result and puts the value under data.
        assertEquals("success", result(call("storage", "setItem", "city", "Madrid", Callback.class)).get("result"));
        assertEquals("success", result(call("storage", "setItem", "size", "M", Callback.class)).get("result"));
        assertEquals("Madrid", result(call("storage", "getItem", "city", Callback.class)).get("data"));
        // This test sets two keys, so the count is 2 only if storage starts empty.
        assertEquals(2, ((Number) result(call("storage", "length", Callback.class)).get("data")).intValue());
        assertTrue(((JSONArray) result(call("storage", "getAllKeys", Callback.class)).get("data")).contains("size"));
        assertEquals("success", result(call("storage", "removeItem", "city", Callback.class)).get("result"));
        // A removed key reads as "failed" rather than as an empty value.
        assertEquals("failed", result(call("storage", "getItem", "city", Callback.class)).get("result"));
        // an empty key is refused before the storage is asked
        assertEquals("invalid_param", result(call("storage", "getItem", "", Callback.class)).get("data"));
    }

    @Test
    public void appMonitorCommitsAndAnimationBuildsItsSets() {
        // No callback is passed, so the report is read right after the call.
        call("MUSAppMonitorModule", "commitCustomError", "E42", "price missing");
        // The report joins its fields with "|". The call passes only a code and a message.
        assertTrue(MUSAppMonitor.getReports().toString().contains("custom|null|E42|price missing"));

        UINode node = new UINode(7) {
        };
        node.setInstance(instance);
        // Node 7 is made the root before the commit that names ref 7.
        instance.setRootNode(node);
        // Two sets: a 300 ms opacity change from 0 to 1, then one of zero duration with only
        // valueTo.
        JSONArray anim = JSON.parseArray("[{\"duration\":300,\"animations\":[{\"type\":\"opacity\",\"valueFrom\":0,\"valueTo\":1}]},"
                + "{\"duration\":0,\"animations\":[{\"type\":\"opacity\",\"valueTo\":1}]}]");
        call("animation", "commit", 7, anim);
        // The commit is applied asynchronously.
        assertTrue(MuiseTestEnv.await(() -> node.getAnimationHolder() != null));
        assertTrue(node.getAnimationHolder() instanceof AnimationHolder);
    }

    @Test
    public void mtopRequestReturnsTheServersAnswer() {
        String url = ServerStandIn.get().start();
        // The globals, locale and config are set before the network config and Mtop.instance that
        // follow.
        AppGlobals.setAppContext(app);
        ProviderRegistry.getInstance().init(app, new Locale());
        // The secondary key is the test server's URL.
        ConfigManager.getInstance().setConfig(ConfigInfo.builder().withPrimaryKey("YOUR_APP_KEY").withSecondaryKey(url).build(),
                new IAppConfig() {
                    public boolean isDebug() { return false; }
                    public boolean a() { return false; }
                    public boolean b() { return false; }
                    public boolean c() { return false; }
                    public boolean d() { return false; }
                    public boolean e() { return false; }
                    public boolean f() { return false; }
                    public boolean g() { return false; }
                    public boolean isMockEnabled() { return false; }
                });
        new GdmNetConfig.ConfigBuilder().setContext(app).setAppKey("YOUR_APP_KEY")
                .setMtopHosts(new String[]{"acs.storefront.example", "pre-acs.storefront.example", "daily-acs.storefront.example"})
                .setEnvMode(GdmNetConfig.GdmEnvModeEnum.ONLINE).build();
        Mtop.instance("INNER", app).n();
        // A user is switched in before the request, though the request itself passes needLogin
        // false.
        GdmNetConfig.switchUser(app, "20001", "sid-20001", "20001");

        JSONObject options = new JSONObject();
        options.put("api", "mtop.f1.gop.server.render");
        options.put("v", "1.0");
        options.put("needLogin", false);
        JSONObject data = new JSONObject();
        data.put("streamId", "s-7");
        options.put("data", data);
        // Success and failure callbacks are both passed. ok must be true, which means the success
        // one answered.
        Map<String, Object> answer = result(call("mtop", "request", options, Callback.class, Callback.class));
        assertEquals(String.valueOf(answer), Boolean.TRUE, answer.get("ok"));
        assertEquals("s-7", ((JSONObject) answer.get("data")).getString("streamId"));
    }

    /** A hybrid plug-in as a page's script would name it. */
    public static class EchoPlugin extends WVApiPlugin {
        @Override
        public boolean execute(String action, String params, WVCallBackContext callback) {
            // Returning false for other actions leaves them unhandled by this plug-in.
            if (!"echo".equals(action)) {
                return false;
            }
            WVResult result = new WVResult();
            // params arrives as a JSON string, and only its "text" field is echoed.
            result.addData("echo", JSON.parseObject(params).getString("text"));
            callback.success(result);
            return true;
        }
    }

    @Test
    public void zenlarexForwardsToTheRegisteredPlugin() {
        // The "class" field of the call below is looked up by this registered name.
        WVPluginEntryManager.registerPlugin("EchoPlugin", EchoPlugin.class);
        JSONObject call = new JSONObject();
        call.put("class", "EchoPlugin");
        call.put("method", "echo");
        // data is a JSON string nested inside the call object, and it reaches the plug-in as
        // params.
        call.put("data", "{\"text\":\"hi\"}");
        // The call goes to zenlarex serialized as one string.
        MUSValue[] answer = call("zenlarex", "call", call.toJSONString(), Callback.class);
        assertNotNull(answer[0].getStringValue());
        assertTrue(answer[0].getStringValue(), answer[0].getStringValue().contains("hi"));

        // an unknown plug-in answers through the same callback with the bridge's error
        call.put("class", "NoSuchPlugin");
        MUSValue[] missing = call("zenlarex", "call", call.toJSONString(), Callback.class);
        assertTrue(missing[0].getStringValue(), missing[0].getStringValue().contains("HY_NO_HANDLER"));
    }

    static final class Locale implements LocaleProvider {
        /**
         * A fixed US English locale, so request parameters do not depend on the machine.
         */
        public String getAppLanguage() { return "en_US"; }
        public String getAppRegion() { return "US"; }
        public String getAppName() { return "US"; }
        public String getAppCurrencyCode() { return "USD"; }
        public String getTimezone() { return "GMT"; }
        public String getAppVersion() { return "1.0"; }
        public boolean isDebugMode() { return false; }
        public android.content.Context getContext() { return AppGlobals.getAppContext(); }
    }
}
