package com.welteria.module.placeorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.bralelix.service.nav.Nav;
import com.welteria.module.address.service.IAddressService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.service.ServiceLocator;
import server.api.AddressAnswers;

import static com.welteria.module.placeorder.OrderTestEnv.await;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Without a saved address the place-order link opens the address form, which leads back to checkout. */
@RunWith(RobolectricTestRunner.class)
public class AddressCheckTest {

    @Test
    public void placeOrderLinkWithoutAnAddressOpensTheAddressForm() throws Exception {
        AddressAnswers.data.put("userAddresses", new JSONArray());
        OrderTestEnv.signIn();
        IAddressService addresses = ServiceLocator.getServiceInstance(IAddressService.class);
        // the start's InitAddressStage2Task learns, 5 s after start, whether the user has an address
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        await(() -> !addresses.userHasAddress());
        assertFalse(addresses.userHasAddress());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).toUri(OrderTestEnv.PLACE_ORDER);

        Intent next = shadowOf(host).getNextStartedActivity();
        String link = next.getDataString();
        assertTrue(link, link.startsWith("https://www.shop.example/trade/placeorder.htm?redirect_url="
                + "https%3A%2F%2Fwww.shop.example%2Ftrade%2Fplaceorder.html%3FshowStepMode%3DSTEP_MODE_THREE"));
        assertTrue(link, link.endsWith("#addressform"));
    }
}
