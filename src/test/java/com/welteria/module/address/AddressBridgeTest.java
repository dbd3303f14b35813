package com.welteria.module.address;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.zenlarex.init.JsBridgeRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * JS bridge "AddressCommonPlugin", found by name through the app's bridge registry.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBridgeTest {

    /**
     * Built as the container would: registry init, lookup by name, no-arg constructor, then
     * initialize with the page as context. UserAddressTest calls it too, so it stays static and
     * package-visible.
     */
    static WVApiPlugin bridge(Activity page) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsBridgeRegistry.INSTANCE.init(app);
        WVApiPlugin plugin = JsBridgeRegistry.INSTANCE.getBridgeClass("AddressCommonPlugin").getDeclaredConstructor().newInstance();
        plugin.initialize(page, null);
        return plugin;
    }

    @Test
    public void firstAddressAddedOpensTheRedirectAndClosesThePage() throws Exception {
        // Drain the main looper so work posted by the application at start has run before the page
        // is built.
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // lastResult keeps what the plugin sent back to the page.
        WVCallBackContext callback = new WVCallBackContext(null);

        // addressInfo is itself a JSON string inside the JSON params, hence the double escaping.
        boolean handled = bridge(page).execute("notifyFirstAddressAdded",
                "{\"addressInfo\":\"{\\\"id\\\":\\\"1001\\\"}\",\"redirectUrl\":\"https://www.shop.example/trade/placeorder.htm\"}",
                callback);

        assertTrue(handled);
        assertTrue(callback.lastResult.startsWith("success"));
        // The redirect is started from the page, so the page's shadow records it.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertTrue(next.getDataString().startsWith("https://www.shop.example/trade/placeorder.htm"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void unknownActionsAndBadParamsAreNotHandled() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WVApiPlugin plugin = bridge(page);

        // false tells the container the call was not handled; an unknown action and null params
        // both give it.
        assertFalse(plugin.execute("notifySomethingElse", "{}", new WVCallBackContext(null)));
        assertFalse(plugin.execute("notifyAddressCount", null, new WVCallBackContext(null)));
        // no address info: the page still gets its answer and closes, but nothing was added
        WVCallBackContext callback = new WVCallBackContext(null);
        assertFalse(plugin.execute("notifyFirstAddressAdded", "{}", callback));
        assertTrue(callback.lastResult.startsWith("success"));
        assertTrue(page.isFinishing());
    }
}
