package com.welteria.module.payment;

import com.alibaba.global.payment.PaySdkTestEnv;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aliexpress.masonry.track.visibility.VisibilityLifecycle.VisibleState;

import com.bralelix.service.nav.Nav;
import com.welteria.common.uikit.algui.PlaceOrderStepsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.alibaba.global.payment.PaySdkTestEnv.await;
import static com.alibaba.global.payment.PaySdkTestEnv.tap;
import static com.alibaba.global.payment.PaySdkTestEnv.texts;
import static com.alibaba.global.payment.PaySdkTestEnv.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cashier: the payment link opens the page with the floors the server renders for the order, or
 * the server's message with a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierPageTest {

    @Test
    public void paymentLinkOpensTheCashierWithTheOrdersFloors() throws Exception {
        PaySdkTestEnv.signIn();
        Activity cashier = PaySdkTestEnv.open(PaySdkTestEnv.CASHIER + "&ultronVersion=3.0");
        View root = cashier.getWindow().getDecorView();
        await(() -> texts(root).contains("Pay now"));
        assertTrue(texts(root).toString(), texts(root).contains("Pay now"));

        List<String> texts = texts(root);
        assertTrue(texts.toString(), texts.contains("Order 8000001: USD 25.98"));
        assertTrue(texts.toString(), texts.contains("Credit or debit card"));
        assertTrue(texts.toString(), texts.contains("PayPal"));
    }

    @Test
    public void theShownCashierIsTrackedAsVisible() throws Exception {
        PaySdkTestEnv.signIn();
        Activity cashier = PaySdkTestEnv.open(PaySdkTestEnv.CASHIER + "&ultronVersion=3.0");
        await(() -> texts(cashier.getWindow().getDecorView()).contains("Pay now"));
        AEPaymentBaseFragment page = null;
        for (Fragment f : ((FragmentActivity) cashier).getSupportFragmentManager().getFragments()) {
            if (f instanceof AEPaymentBaseFragment) page = (AEPaymentBaseFragment) f;
        }
        assertEquals(VisibleState.VISIBLE, page.getVisibilityLifecycle().getVisibleState());
    }

    @Test
    public void anUnknownTokenShowsTheServersMessageAndRetries() throws Exception {
        PaySdkTestEnv.signIn();
        String message = "No order waits for payment under this token.";
        View root = PaySdkTestEnv.open(PaySdkTestEnv.CASHIER.replace("demo-token", "nope")).getWindow().getDecorView();
        await(() -> texts(root).contains(message));
        assertTrue(texts(root).toString(), texts(root).contains(message));
        int asked = PaySdkTestEnv.answered("mtop.global.payment.f1.render");
        tap(root, message);
        PaySdkTestEnv.awaitAnswered("mtop.global.payment.f1.render", asked + 1);
    }

    /** After place order's address step the cashier shows the steps bar, once however the list scrolls. */
    @Test
    public void theStepsBarShowsOnceAfterScrolling() throws Exception {
        PaySdkTestEnv.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the link the address form goes back to once the first address is saved
        Nav.from(host).toUri("https://www.shop.example/trade/placeorder.html?showStepMode=STEP_MODE_THREE");
        Activity order = PaySdkTestEnv.open(shadowOf(host).getNextStartedActivity());
        View orderRoot = order.getWindow().getDecorView();
        await(() -> texts(orderRoot).contains("Place order"));
        tap(orderRoot, "Place order");
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(order).getNextStartedActivity()) != null);
        assertNotNull("the cashier opens", next[0]);
        View root = PaySdkTestEnv.open(next[0]).getWindow().getDecorView();
        await(() -> texts(root).contains("Pay now"));
        RecyclerView list = views(root, RecyclerView.class).get(0);
        for (int dy : new int[] {-3000, 3000, -3000}) {
            list.scrollBy(0, dy);
            shadowOf(Looper.getMainLooper()).idle();
            // at the top (the bar's row) and again after scrolling away and back
            if (dy < 0) assertEquals(1, views(root, PlaceOrderStepsView.class).size());
        }
    }
}
