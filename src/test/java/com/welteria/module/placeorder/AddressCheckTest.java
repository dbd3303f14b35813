package com.welteria.module.placeorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.bralelix.service.nav.Nav;
import com.welteria.module.address.service.IAddressService;
import com.welteria.module.webview.SimpleWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.service.ServiceLocator;

import static com.welteria.module.placeorder.OrderTestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server's user without an address: checkout opens the address form, which leads back to checkout. */
@RunWith(RobolectricTestRunner.class)
public class AddressCheckTest {

    @Test
    public void checkoutWithoutAnAddressOpensTheAddressForm() throws Exception {
        // This user has no address on the server.
        OrderTestEnv.signIn("collector@storefront.example");
        IAddressService addresses = ServiceLocator.getServiceInstance(IAddressService.class);
        // the start's InitAddressStage2Task learns, 5 s after start, whether the user has an address
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Idling past the delay only starts the check; await runs the looper until its answer is
        // in.
        await(() -> !addresses.userHasAddress());
        assertFalse(addresses.userHasAddress());

        // the bag's Checkout goes to the place-order link
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).toUri(OrderTestEnv.PLACE_ORDER);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric records started intents without launching them, so the form is built from
        // the intent.
        Activity form = Robolectric.buildActivity(SimpleWebViewActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = OrderTestEnv.find(form.getWindow().getDecorView(), WebView.class);
        String link = shadowOf(page).getLastLoadedUrl();
        // The form loads placeorder.htm with checkout as its encoded redirect_url. Here %3A%2F%2F
        // is "://", %3F is "?" and %3D is "=", so it leads back to
        // placeorder.html?showStepMode=STEP_MODE_THREE.
        assertTrue(link, link.startsWith("https://www.shop.example/trade/placeorder.htm?redirect_url="
                + "https%3A%2F%2Fwww.shop.example%2Ftrade%2Fplaceorder.html%3FshowStepMode%3DSTEP_MODE_THREE"));
        assertTrue(link, link.endsWith("#addressform"));
    }
}
