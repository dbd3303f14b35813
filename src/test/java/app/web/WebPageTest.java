package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;


import com.bralelix.service.nav.Nav;
import com.welteria.module.webview.SimpleWebViewActivity;
import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Web page: SimpleWebViewActivity loads its url in the fragment's web view, honours its flags,
 * enables the JS bridge only for allowed hosts, and goes back in the page history before closing.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private static SimpleWebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleWebViewActivity.class)
                .setData(Uri.parse(url));
        ActivityController<SimpleWebViewActivity> controller =
                Robolectric.buildActivity(SimpleWebViewActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static WebView coreView(Activity activity) {
        WVUCWebView page = activity.findViewById(R.id.web_view);
        return (WebView) page.getChildAt(0);
    }

    /**
     * What the page's prompt(message) returns: Android hands the prompt to the web view's chrome
     * client; null when the prompt is left to the page.
     */
    public static String prompt(Activity page, String message) {
        WebView core = coreView(page);
        String[] answer = {null};
        JsPromptResult result = new JsPromptResult(r -> answer[0] = ((JsPromptResult) r).getStringResult());
        return shadowOf(core).getWebChromeClient().onJsPrompt(core, core.getUrl(), message, "", result) ? answer[0] : null;
    }

    @Test
    public void loadsTheUrlHonoursFlagsAndGoesBackBeforeClosing() {
        SimpleWebViewActivity activity = open("https://m.welteria.com/help/faq.htm?disableNav=true");

        assertEquals("https://m.welteria.com/help/faq.htm?disableNav=true",
                shadowOf(coreView(activity)).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertTrue(WVJsBridge.getInstance().isEnabled());
        assertNull("a prompt that is no bridge call is left to the page", prompt(activity, "Your name?"));

        // A link in the page goes through Nav (which tags it as inner navigation) and loads in the same web view (the test
        // engine keeps no history of its own, so the two pages are entered into it).
        WebView core = coreView(activity);
        assertTrue(shadowOf(core).getWebViewClient().shouldOverrideUrlLoading(core, "https://m.welteria.com/help/orders.htm"));
        assertEquals("https://m.welteria.com/help/orders.htm?fromInnerNav=true", shadowOf(core).getLastLoadedUrl());
        shadowOf(core).pushEntryToHistory("https://m.welteria.com/help/faq.htm?disableNav=true");
        shadowOf(core).pushEntryToHistory("https://m.welteria.com/help/orders.htm?fromInnerNav=true");

        // back (the key or the toolbar's arrow) returns to the first page; the page's "pop" then closes
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(1, shadowOf(core).getGoBackInvocations());
        activity.goBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void schemeLessAddressInTheUrlExtraLoadsOverHttps() {
        // as the size chart entry opens its page: the web view page, with the address as "url"
        Bundle extras = new Bundle();
        extras.putString("url", "//m.welteria.com/help/size.htm");
        assertTrue(Nav.from(RuntimeEnvironment.getApplication()).withExtras(extras)
                .toUri("https://m.shop.example/app/web_view.htm"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SimpleWebViewActivity activity = Robolectric.buildActivity(SimpleWebViewActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(activity.isFinishing());
        assertEquals("https://m.welteria.com/help/size.htm", shadowOf(coreView(activity)).getLastLoadedUrl());
    }

    @Test
    public void bridgeIsOffForHostsOutsideTheAllowedDomains() {
        SimpleWebViewActivity activity = open("https://www.storefront.example/promo.htm");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertFalse(WVJsBridge.getInstance().isEnabled());
        assertNull(prompt(activity, "{\"class\":\"WebAppInterface\",\"method\":\"pop\"}"));
        assertFalse(activity.isFinishing());
    }
}
