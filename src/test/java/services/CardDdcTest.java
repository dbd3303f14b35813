package services;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.taobao.orange.OrangeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import server.ApiRequest;
import server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static services.ServicesTestEnv.await;
import static services.ServicesTestEnv.open;
import static services.ServicesTestEnv.signIn;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Payment DDC: the cashier of a card payment carries the cardDDC floor, so the page sends the
 * device-data-collection request it names and loads the returned form in a hidden web view; the
 * payment config's switch turns the check off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CardDdcTest.PostingWebView.class)
public class CardDdcTest {
    /**
     * A card payment's cashier, whose floors include cardDDC.
     */
    private static final String CASHIER = "https://www.shop.example/trade/secondpayment.htm?cashierRequestToken=demo-token&ultronVersion=3.0";
    private static final String DDC_API = "mtop.global.payment.ddc.authenticate";

    @Test
    public void cardCashierSendsTheDdcRequestAndLoadsItsFormHidden() throws Exception {
        signIn();
        // Requests received by ServerStandIn can stay from earlier tests, so both tests count from
        // this point.
        int before = ddcRequests().size();
        Activity cashier = open(CASHIER);
        ViewGroup content = cashier.findViewById(android.R.id.content);
        await(() -> hiddenWebView(content) != null);

        List<ApiRequest> sent = ddcRequests();
        assertEquals(before + 1, sent.size());
        ApiRequest ddc = sent.get(before);
        assertEquals("card-token-411111", ddc.param("identityValue"));
        assertEquals("DDC", ddc.param("authenticationMethod"));
        // The request asks to return to about:blank rather than to a page of the app.
        assertEquals("about:blank", ddc.param("redirectUrl"));
        String requestId = ddc.param("authenticationRequestId");
        assertNotNull(requestId);

        WebView form = hiddenWebView(content);
        // The form is invisible and one pixel wide: hidden from the user, but still loaded.
        assertEquals(View.INVISIBLE, form.getVisibility());
        assertEquals(1, form.getLayoutParams().width);
        PostingWebView posted = Shadow.extract(form);
        assertEquals(ServerStandIn.get().baseUrl() + "/ddc/collect", posted.url);
        // The posted form carries the request's authenticationRequestId as its ReferenceId, which
        // ties the collection to this request.
        assertTrue(posted.body, posted.body.contains("ReferenceId=" + requestId));
    }

    @Test
    public void configSwitchedOffSendsNoDdcRequest() throws Exception {
        signIn();
        // Turns the DDC check off through the payment config; the finally below clears it so later
        // tests keep the default.
        OrangeConfig.getInstance().updateConfigs("ae_payment_config", Collections.singletonMap("enableDDC", "false"));
        int before = ddcRequests().size();
        try {
            Activity cashier = open(CASHIER);
            View root = cashier.getWindow().getDecorView();
            // the floors are shown and every request they started has been answered
            await(() -> showsText(root, "Pay now") && Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> "mtop-stand-in".equals(t.getName()) && t.isAlive()));

            assertTrue(root.toString(), showsText(root, "Pay now"));
            assertEquals(before, ddcRequests().size());
            assertNull(hiddenWebView(cashier.findViewById(android.R.id.content)));
        } finally {
            OrangeConfig.getInstance().updateConfigs("ae_payment_config", null);
        }
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Records the form a web view posts (Robolectric's web view loads nothing). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Only the last post is kept.
         */
        String url;
        String body;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            this.url = url;
            // Decoded with the platform charset; the asserts only look for ASCII text.
            this.body = new String(postData);
        }
    }

    /**
     * Every request to the DDC API that ServerStandIn has received, in arrival order.
     */
    private static List<ApiRequest> ddcRequests() {
        return ServerStandIn.get().received().stream().filter(r -> DDC_API.equals(r.api)).collect(Collectors.toList());
    }

    /**
     * Only the content view's direct children are searched, which is where the hidden web view is
     * added.
     */
    private static WebView hiddenWebView(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof WebView) return (WebView) content.getChildAt(i);
        }
        return null;
    }
}
