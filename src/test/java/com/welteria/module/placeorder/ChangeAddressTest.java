package com.welteria.module.placeorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.welteria.module.placeorder.biz.activity.PlaceOrderActivity;
import com.welteria.module.placeorder.biz.components.address_checkout.AddressViewModel;
import com.welteria.module.webview.SimpleWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.ui.ids.ItemIds;
import app.web.WebPageTest;

import static com.welteria.module.placeorder.OrderTestEnv.await;
import static com.welteria.module.placeorder.OrderTestEnv.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change on the checkout's address opens the address page; the address that page picks is shown and kept. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class ChangeAddressTest {

    /** Taps Change; the address page that opens picks the address by its call of the app's AddressPlugin bridge. */
    private static void choose(PlaceOrderActivity checkout, String addressId) throws Exception {
        checkout.findViewById(ItemIds.bt_change_address).performClick();
        // The click only records the intent; the address page is built from it below.
        Intent next = shadowOf(checkout).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getDataString(), next.getDataString().contains("/trade/placeorder.htm?fx_app_view=select_address"));
        Activity addressPage = Robolectric.buildActivity(SimpleWebViewActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the page's bridge call (its prompt, which the bridge takes only on the app's hosts)
        assertEquals("", WebPageTest.prompt(addressPage, "{\"class\":\"AddressPlugin\",\"method\":\"notifySelectResult\","
                + "\"data\":{\"addressInfo\":{\"userAddressId\":" + addressId + ",\"addressType\":\"residential\"}}}"));
        // Picking an address finishes the address page, whether the server knows the address or
        // not.
        assertTrue(addressPage.isFinishing());
    }

    @Test
    public void chosenAddressIsShownAndKeptAndAnUnknownOneRollsBack() throws Exception {
        OrderTestEnv.signIn();
        PlaceOrderActivity page = OrderTestEnv.openPlaceOrder();
        View root = page.getWindow().getDecorView();
        assertTrue(texts(root).toString(), texts(root).contains("Jane Doe"));
        assertTrue(texts(root).toString(), texts(root).stream().anyMatch(t -> t.startsWith("1 Rue de Rivoli")));

        // 1002 is accepted and shown as John Roe; 999 below is refused with a toast.
        choose(page, "1002");
        await(() -> texts(root).contains("John Roe"));
        assertTrue(texts(root).stream().anyMatch(t -> t.startsWith("5 Quai Saint-Antoine")));
        // a new checkout keeps the chosen address
        View again = OrderTestEnv.openPlaceOrder().getWindow().getDecorView();
        assertTrue(texts(again).toString(), texts(again).contains("John Roe"));

        // The refused pick goes through the first checkout page, whose floor must roll back.
        choose(page, "999");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This address could not be found.", ShadowToast.getTextOfLatestToast());
        // The shown address stays John Roe after the refusal.
        assertTrue(texts(root).contains("John Roe"));
        // the address floor is rolled back to the address the server last accepted
        for (app.placeorder.component.FloorNode node : page.engine.mViewModel.getComponents()) {
            // The floor keeps its id as a string field, so it is compared as "1002".
            if (node instanceof AddressViewModel) assertEquals("1002", node.getData().getFields().getString("id"));
        }
        // A refused address leaves checkout open.
        assertFalse(page.isFinishing());
    }
}
