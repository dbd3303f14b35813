package com.welteria.module.placeorder;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.welteria.module.placeorder.biz.activity.PlaceOrderActivity;
import com.welteria.module.placeorder.biz.components.address_checkout.AddressViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import app.zenlarex.init.JsBridgeRegistry;
import server.api.AddressAnswers;

import static com.welteria.module.placeorder.OrderTestEnv.await;
import static com.welteria.module.placeorder.OrderTestEnv.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The address page's choice comes back through the AddressPlugin JS bridge and the page adjusts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class ChangeAddressTest {

    private static boolean choose(String addressId) throws Exception {
        Activity addressPage = Robolectric.buildActivity(Activity.class).setup().get();
        JsBridgeRegistry.INSTANCE.init(addressPage.getApplication());
        WVApiPlugin plugin = JsBridgeRegistry.INSTANCE.getBridgeClass("AddressPlugin").getDeclaredConstructor().newInstance();
        plugin.initialize(addressPage, null);
        boolean handled = plugin.execute("notifySelectResult",
                "{\"addressInfo\":{\"userAddressId\":" + addressId + ",\"addressType\":\"residential\"}}",
                new WVCallBackContext(null));
        assertTrue(addressPage.isFinishing());
        return handled;
    }

    @Test
    public void chosenAddressIsShownAndAnUnknownOneRollsBack() throws Exception {
        JSONArray list = AddressAnswers.data.getJSONArray("userAddresses");
        list.add("{\"id\":\"1002\",\"contactPerson\":\"John Roe\",\"country\":\"FR\",\"city\":\"Lyon\",\"zip\":\"69001\",\"address\":\"5 Quai Saint-Antoine\"}");
        OrderTestEnv.signIn();
        PlaceOrderActivity page = OrderTestEnv.openPlaceOrder();
        View root = page.getWindow().getDecorView();
        assertTrue(texts(root).contains("Jane Doe"));

        assertTrue(choose("1002"));
        await(() -> texts(root).contains("John Roe"));
        assertTrue(texts(root).contains("John Roe"));

        assertTrue(choose("999"));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This address could not be found.", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(root).contains("John Roe"));
        // the address floor is rolled back to the address the server last accepted
        for (app.placeorder.component.FloorNode node : page.engine.mViewModel.getComponents()) {
            if (node instanceof AddressViewModel) assertEquals("1002", node.getData().getFields().getString("id"));
        }
        assertFalse(page.isFinishing());
    }
}
