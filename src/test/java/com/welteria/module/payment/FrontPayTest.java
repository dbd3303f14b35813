package com.welteria.module.payment;

import com.alibaba.global.payment.PaySdkTestEnv;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.global.payment.ui.fragments.PaymentContainerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config2.ConfigInfo;
import app.config2.ConfigManager;
import app.payment.cashier.CashierPageFragment;
import server.ServerStandIn;

import static com.alibaba.global.payment.PaySdkTestEnv.await;
import static com.alibaba.global.payment.PaySdkTestEnv.tap;
import static com.alibaba.global.payment.PaySdkTestEnv.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pre-payment channel picker, as the debug scenes host it: a scene's cashier component shows
 * the chosen channel (AEFrontPaymentEngine, AEChosenChannelView), a tap opens the cashier in its
 * container, and paying the checked-out order opens the result page.
 */
@RunWith(RobolectricTestRunner.class)
public class FrontPayTest {
    /**
     * Also opened by DebugScenesTest and LocalResultPageTest.
     */
    static final String SCENES = "https://m.shop.example/app/payment_test.htm";

    private Activity host;
    private View root;

    /**
     * Runs before each test: signs in, points the scenes at the ServerStandIn server, opens the
     * card-first scene and renders its cashier. Each test starts with "Pay USD 135.00" on screen.
     */
    @Before
    public void openScene() throws Exception {
        PaySdkTestEnv.signIn();
        // the setting that points the scenes' mock server at this machine: the app's server
        ConfigManager config = ConfigManager.getInstance();
        config.setConfig(ConfigInfo.builder().withPrimaryKey(config.getConfigInfo().getPrimaryKey())
                .withSecondaryKey(ServerStandIn.get().start()).build(), config.getAppConfig());
        host = PaySdkTestEnv.open(SCENES);
        root = host.getWindow().getDecorView();
        // Each wait is followed by an assertion, so a timeout fails with the texts then on screen.
        await(() -> texts(root).contains("One order, card first"));
        assertTrue(texts(root).toString(), texts(root).contains("One order, card first"));
        tap(root, "One order, card first");
        await(() -> texts(root).contains("Render cashier"));
        assertTrue(texts(root).toString(), texts(root).contains("Render cashier"));
        tap(root, "Render cashier");
        await(() -> texts(root).contains("Pay USD 135.00"));
        assertTrue(texts(root).toString(), texts(root).contains("Pay USD 135.00"));
    }

    @Test
    public void theChosenChannelShowsAndATapOpensTheCashier() {
        assertTrue(texts(root).toString(), texts(root).contains("Credit or debit card"));

        tap(root, "Credit or debit card");
        FragmentActivity activity = (FragmentActivity) host;
        // The container is added under this tag asynchronously after the tap.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("AEPaymentFrontContainerFragment") != null);
        PaymentContainerFragment container = (PaymentContainerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AEPaymentFrontContainerFragment");
        assertNotNull(container);
        // The cashier is the container's first child fragment.
        Fragment cashier = container.getChildFragmentManager().getFragments().get(0);
        assertTrue(cashier instanceof CashierPageFragment);
        // The fragment's view exists only once it is created, so the null check keeps texts from
        // reading a null view.
        await(() -> cashier.getView() != null && texts(cashier.getView()).contains("PayPal"));
        assertTrue(texts(cashier.getView()).toString(), texts(cashier.getView()).contains("PayPal"));
    }

    @Test
    public void payingTheCheckedOutOrderOpensItsResultPage() {
        tap(root, "Pay");
        // Requires an AlertDialog that is showing, because some other dialog may still be the
        // latest.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message lists the server's requests to show how far the payment got.
        assertTrue("the order's PAY dialog: " + dialog + " " + server.ServerStandIn.get().received(), dialog instanceof AlertDialog);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertNotNull("the result page: " + server.ServerStandIn.get().received(), next[0]);
        assertTrue(next[0].getDataString(), next[0].getDataString().startsWith("https://m.shop.example/app/pay_result.html"));
        // For this scene the result link carries status=UNPAID.
        assertEquals("UNPAID", android.net.Uri.parse(next[0].getDataString()).getQueryParameter("status"));
    }
}
