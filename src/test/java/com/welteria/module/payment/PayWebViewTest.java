package com.welteria.module.payment;

import com.alibaba.global.payment.PaySdkTestEnv;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ut.mini.UTAnalytics;
import com.welteria.module.payment.webview.PayWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.common.constants.AppConstants;
import server.ServerStandIn;

import static com.alibaba.global.payment.PaySdkTestEnv.await;
import static com.alibaba.global.payment.PaySdkTestEnv.tap;
import static com.alibaba.global.payment.PaySdkTestEnv.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay web page: a payment whose provider has its own page (PayPal by GET, the card's 3-D
 * Secure check by POST) goes from the cashier to the result page, whose redirect action opens the
 * page in PayWebViewActivity, which closes when the app's result page opens; leaving the page
 * offers the exit survey, whose answer is tracked, and the result page then opens the order list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class PayWebViewTest {

    /**
     * Pays with the method on the cashier (null: the cashier's default method, the card, which is
     * chosen already, so no switch asks the server) and follows the result page to the provider's page.
     */
    private static PayWebViewActivity payOnProviderPage(String method) throws Exception {
        // the provider pages are pages of the server stand-in, on this machine
        ServerStandIn.get().start();
        PaySdkTestEnv.signIn();
        Activity cashier = PaySdkTestEnv.open(PaySdkTestEnv.CASHIER);
        View root = cashier.getWindow().getDecorView();
        await(() -> texts(root).contains("Pay now"));
        assertTrue(texts(root).toString(), texts(root).contains("Pay now"));
        if (method != null) {
            // a switch asks the server once more (calls of an earlier test in this process count too)
            int asked = PaySdkTestEnv.answered("mtop.global.payment.f1.async");
            tap(root, method);
            PaySdkTestEnv.awaitAnswered("mtop.global.payment.f1.async", asked + 1);
        }
        tap(root, "Pay now");
        // Sets the static result, which the survey test later reads. Each call overwrites it.
        result = PaySdkTestEnv.open(next(cashier));
        providerPage = next(result);
        // Opened with a copy, so providerPage stays the intent that the result page started, for
        // receiveResult.
        return (PayWebViewActivity) PaySdkTestEnv.open(new Intent(providerPage));
    }

    /** The result page that opened the provider's page, and the intent it opened it with (for its result). */
    private static Activity result;
    /**
     * Static because the static helper sets them; each test overwrites both.
     */
    private static Intent providerPage;

    /**
     * Waits for the activity that from starts, consumes its intent and fails if none is started.
     */
    private static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    @Test
    public void payPalPageLoadsByGetAndClosesWhenTheResultPageOpens() throws Exception {
        PayWebViewActivity page = payOnProviderPage("PayPal");
        WebView webView = page.mWebView;
        // PayPal loads by GET, with the token and locale in the query.
        assertEquals(ServerStandIn.get().baseUrl() + "/provider/paypal/checkout?token=demo-token&locale=en_US",
                shadowOf(webView).getLastLoadedUrl());

        // the page's move goes through the app's navigation; one wrapped after the app's own
        // domain goes there as the address it wraps: the app's result page, under which the pay
        // page closes
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String result = "https://m.shop.example/app/pay_result.html?pmntId=demo-token";
        // True means the WebView does not load the address itself and the app's navigation takes
        // it. The domain prefix is stripped to reach the wrapped result link.
        assertTrue(client.shouldOverrideUrlLoading(webView, AppConstants.httpsDomain + result));
        String opened = next(page).getDataString();
        assertTrue(opened, opened.startsWith(result));
        // 200 ms lets a finish posted with a delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(page.isFinishing());
    }

    @Test
    public void cardCheckLoadsByPostAndLeavingOffersTheSurvey() throws Exception {
        // the card: the cashier's default method (payment.json "defaultMethod")
        PayWebViewActivity page = payOnProviderPage(null);
        // The card check is a POST: mUrl is its target and mPostData its form body, with TermUrl
        // holding the percent-encoded result link.
        assertEquals(ServerStandIn.get().baseUrl() + "/provider/card/3ds", page.mUrl);
        assertEquals("PaReq=card-check-demo-token&MD=demo-token&TermUrl="
                + "https%3A%2F%2Fm.shop.example%2Fapp%2Fpay_result.html%3FpmntId%3Ddemo-token", new String(page.mPostData));

        // Back does not close the page at once; it shows the survey.
        page.onBackPressed();
        View[] dialog = new View[1];
        // The dialog fragment's view exists only after it is created; the array keeps it for the
        // checks below.
        await(() -> {
            Fragment f = ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("PayWebViewSurveyDialog");
            return f != null && (dialog[0] = f.getView()) != null && texts(dialog[0]).contains("I will pay another way");
        });
        assertTrue("the survey shows", dialog[0] != null && texts(dialog[0]).contains("I will pay another way"));
        assertTrue(texts(dialog[0]).toString(), texts(dialog[0]).contains("Why are you leaving the card check?"));
        tap(dialog[0], "I will pay another way");
        await(page::isFinishing);
        assertTrue(page.isFinishing());
        // The tapped answer is tracked with its issue and survey ids.
        assertTrue(hits().toString(), hits().stream().anyMatch(h -> h.contains("SubmitPaymentSurvey")
                && h.contains("issueId=2") && h.contains("surveyId=card-exit")));
        // the page's exit and end are tracked as the POST page's
        PaySdkTestEnv.controller.destroy();
        assertTrue(hits().toString(), hits().stream().anyMatch(h -> h.contains("payment_post_url_exit")));
        assertTrue(hits().toString(), hits().stream().anyMatch(h -> h.contains("payment_webview_post_page_destory")));
        // the result page gets the pay page's return and moves to the order list
        shadowOf(result).receiveResult(providerPage, Activity.RESULT_CANCELED, null);
        // Gives the result page's move to the order list time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String list = next(result).getDataString();
        assertTrue(list, list.startsWith("https://www.storefront.example/order/list.html"));
    }

    /**
     * Every hit the default tracker has sent in this process, each as its map's string, for
     * substring checks.
     */
    private static List<String> hits() {
        List<String> out = new ArrayList<>();
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            out.add(hit.toString());
        }
        return out;
    }
}
