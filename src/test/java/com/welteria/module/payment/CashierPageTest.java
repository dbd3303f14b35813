package com.welteria.module.payment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.base.AppGlobals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cashier: the payment link opens the cashier page, which shows the floors the server renders
 * for the order (the order notice, the payment methods, the pay button).
 */
@RunWith(RobolectricTestRunner.class)
public class CashierPageTest {

    @Before
    public void signIn() {
        AppGlobals.accessToken = "buyer-token";
        AppGlobals.account = "buyer@shop.example";
        AppGlobals.aliId = "2001";
    }

    static Activity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    static List<String> awaitText(Activity activity, String text) throws InterruptedException {
        List<String> seen = texts(activity.getWindow().getDecorView());
        for (int i = 0; i < 600 && !seen.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
            seen = texts(activity.getWindow().getDecorView());
        }
        return seen;
    }

    @Test
    public void paymentLinkOpensTheCashierWithTheOrdersFloors() throws Exception {
        Activity activity = open("https://www.shop.example/trade/secondpayment.htm?cashierRequestToken=demo-token");
        List<String> texts = awaitText(activity, "PayPal");
        assertTrue(texts.toString(), texts.contains("Order 8000001: USD 25.98"));
        assertTrue(texts.toString(), texts.contains("Credit or debit card"));
        assertTrue(texts.toString(), texts.contains("PayPal"));
        assertTrue(texts.toString(), texts.contains("Pay now"));
    }
}
