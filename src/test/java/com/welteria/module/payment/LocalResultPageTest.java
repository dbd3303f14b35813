package com.welteria.module.payment;

import com.alibaba.global.payment.PaySdkTestEnv;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.config2.ConfigInfo;
import app.config2.ConfigManager;
import server.ServerStandIn;

import static com.alibaba.global.payment.PaySdkTestEnv.await;
import static com.alibaba.global.payment.PaySdkTestEnv.tap;
import static com.alibaba.global.payment.PaySdkTestEnv.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cash on delivery in the front-pay cashier: nothing is paid online, so the pay answer has no
 * redirect and the engine opens the app's own result page (AEPaymentLocalResultRepository) for the
 * chosen channel, which for COD is the order-placed page.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalResultPageTest {

    @Test
    public void payingByCashOnDeliveryOpensTheLocalCodSuccessPage() throws Exception {
        PaySdkTestEnv.signIn();
        ConfigManager config = ConfigManager.getInstance();
        // Points the scenes at the ServerStandIn server, as FrontPayTest does.
        config.setConfig(ConfigInfo.builder().withPrimaryKey(config.getConfigInfo().getPrimaryKey())
                .withSecondaryKey(ServerStandIn.get().start()).build(), config.getAppConfig());
        Activity host = PaySdkTestEnv.open(FrontPayTest.SCENES);
        View root = host.getWindow().getDecorView();
        await(() -> texts(root).contains("One order, cash on delivery"));
        assertTrue(texts(root).toString(), texts(root).contains("One order, cash on delivery"));
        tap(root, "One order, cash on delivery");
        await(() -> texts(root).contains("Render cashier"));
        assertTrue(texts(root).toString(), texts(root).contains("Render cashier"));
        tap(root, "Render cashier");
        await(() -> texts(root).contains("Cash on delivery"));
        assertTrue(texts(root).toString(), texts(root).contains("Cash on delivery"));

        tap(root, "Pay");
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the order's PAY dialog: " + dialog, dialog instanceof AlertDialog);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertNotNull("the result page: " + ServerStandIn.get().received(), next[0]);
        assertTrue(next[0].getDataString(), next[0].getDataString().startsWith("https://m.shop.example/app/pay_result.html"));
        // The engine marks the result as COD in this extra, which picks the app's own result page.
        assertEquals("COD", next[0].getStringExtra("AEPaymentResultType"));

        // A copy of the intent, for opening the page a second time.
        Intent resultPage = new Intent(next[0]);
        Activity page = PaySdkTestEnv.open(next[0]);
        View pageRoot = page.getWindow().getDecorView();
        await(() -> texts(pageRoot).contains("Continue shopping"));
        List<String> shown = texts(pageRoot);
        // The title and subtitle are a single text joined by a newline.
        assertTrue(shown.toString(), shown.contains("Order placed\nPay in cash when your order arrives"));
        assertTrue(shown.toString(), shown.contains("We will call your phone within 2 days to confirm your order"));
        assertTrue(shown.toString(), shown.contains("View my orders") && shown.contains("Continue shopping"));
        // the buttons open the order list and (on the page opened again) the home page
        assertTrue(opens(page, "View my orders").startsWith("https://www.storefront.example/order/list.html"));
        assertTrue(opens(PaySdkTestEnv.open(resultPage), "Continue shopping").startsWith("https://www.shop.example/home.htm"));
    }

    /** The link the page opens when the button is tapped. */
    private static String opens(Activity page, String button) {
        // Taps the button and returns the data of the activity it starts; fails if nothing starts
        // within the wait.
        View root = page.getWindow().getDecorView();
        await(() -> texts(root).contains(button));
        tap(root, button);
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertNotNull(button + " opens nothing", next[0]);
        return next[0].getDataString();
    }
}
