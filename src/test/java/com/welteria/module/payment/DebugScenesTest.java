package com.welteria.module.payment;

import com.alibaba.global.payment.PaySdkTestEnv;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config2.ConfigInfo;
import app.config2.ConfigManager;
import server.ServerStandIn;

import static com.alibaba.global.payment.PaySdkTestEnv.await;
import static com.alibaba.global.payment.PaySdkTestEnv.tap;
import static com.alibaba.global.payment.PaySdkTestEnv.texts;
import static org.junit.Assert.assertTrue;

/**
 * The payment debug scenes fetch their lists from the server that the app's environment setting
 * names (the stand-in here): a second-payment scene pushes its mock page into the cashier.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScenesTest {

    @Test
    public void aSecondPaymentSceneShowsItsMockCashierPage() throws Exception {
        Activity host = openScenes();
        View root = host.getWindow().getDecorView();
        await(() -> texts(root).contains("二次支付"));
        assertTrue(texts(root).toString(), texts(root).contains("One order with promotion"));

        tap(root, "二次支付");
        await(() -> texts(root).contains("Cashier: card or PayPal"));
        assertTrue(texts(root).toString(), texts(root).contains("Cashier: card or PayPal"));
        tap(root, "Cashier: card or PayPal");
        await(() -> texts(root).contains("Push Response"));
        assertTrue(texts(root).toString(), texts(root).contains("mtop.global.payment.f1.render"));
        tap(root, "Push Response");
        await(() -> texts(root).contains("Mock order: USD 12.00"));
        assertTrue(texts(root).toString(), texts(root).contains("Mock order: USD 12.00"));
        assertTrue(texts(root).toString(), texts(root).contains("PayPal"));
    }

    @Test
    public void backLeavesTheScenesAfterAFrontPaySceneWasClosed() throws Exception {
        Activity host = openScenes();
        View root = host.getWindow().getDecorView();
        await(() -> texts(root).contains("One order, card first"));
        tap(root, "One order, card first");
        await(() -> texts(root).contains("Render cashier"));
        assertTrue(texts(root).toString(), texts(root).contains("Render cashier"));

        host.onBackPressed();
        await(() -> texts(root).contains("One order, card first"));
        assertTrue(texts(root).toString(), texts(root).contains("One order, card first"));
        host.onBackPressed();
        assertTrue("Back on the scene list closes the page", host.isFinishing());
    }

    /** Signs in, points the environment config at the server stand-in and opens the scenes. */
    private static Activity openScenes() throws Exception {
        PaySdkTestEnv.signIn();
        ConfigManager config = ConfigManager.getInstance();
        config.setConfig(ConfigInfo.builder().withPrimaryKey(config.getConfigInfo().getPrimaryKey())
                .withSecondaryKey(ServerStandIn.get().start()).build(), config.getAppConfig());
        Activity host = PaySdkTestEnv.open(FrontPayTest.SCENES);
        return host;
    }
}
