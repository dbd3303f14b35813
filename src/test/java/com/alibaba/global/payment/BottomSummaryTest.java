package com.alibaba.global.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.global.payment.ui.widgets.BottomSectionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.ApiRequest;
import server.ServerStandIn;

import static com.alibaba.global.payment.PaySdkTestEnv.await;
import static com.alibaba.global.payment.PaySdkTestEnv.tap;
import static com.alibaba.global.payment.PaySdkTestEnv.texts;
import static com.alibaba.global.payment.PaySdkTestEnv.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cashier's bottom section: the order's total opens its summary; its pay button pays as the pay button does. */
@RunWith(RobolectricTestRunner.class)
public class BottomSummaryTest {

    @Test
    public void theTotalOpensTheOrderSummaryAndTheBottomPayButtonPays() throws Exception {
        PaySdkTestEnv.signIn();
        Activity cashier = PaySdkTestEnv.open(PaySdkTestEnv.CASHIER);
        View root = cashier.getWindow().getDecorView();
        // The pay button's label shows the cashier has loaded.
        await(() -> texts(root).contains("Pay USD 25.98"));
        List<BottomSectionView> bottoms = views(root, BottomSectionView.class);
        // The texts are printed if there is not exactly one bottom section.
        assertEquals(texts(root).toString(), 1, bottoms.size());
        View bottom = bottoms.get(0);

        // Tapping the total in the bottom section opens the summary as a popup.
        tap(bottom, "USD 25.98");
        // The latest popup shown anywhere in the application, which here is the summary.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the summary pops up", popup);
        assertTrue(popup.isShowing());
        List<String> summary = texts(popup.getContentView());
        assertTrue(summary.toString(), summary.contains("Order summary"));
        assertTrue(summary.toString(), summary.contains("Order 8000001"));
        assertTrue(summary.toString(), summary.contains("USD 25.98"));
        // a second tap on the total closes it
        tap(bottom, "USD 25.98");
        // The second tap closes the same popup rather than opening another.
        assertFalse(popup.isShowing());

        tap(bottom, "Pay USD 25.98");
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(cashier).getNextStartedActivity()) != null);
        assertNotNull("the result page opens", next[0]);
        // The result page url carries the payment id and method.
        assertTrue(next[0].getDataString(), next[0].getDataString().contains("pmntId=demo-token&method=CARD"));
        // the pay the server got came from the bottom section
        String operator = null;
        // Goes through every request the server recorded. The last payment call's operator wins,
        // so it is the pay just made.
        for (ApiRequest r : ServerStandIn.get().received()) {
            JSONObject params = "mtop.global.payment.f1.async".equals(r.api) ? r.jsonParam("params") : null;
            if (params != null) operator = params.getString("operator");
        }
        // The operator names the bottom section, not the main pay button, as where the pay came
        // from.
        assertEquals("payBottomSection_1", operator);
    }
}
