package com.welteria.module.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bralelix.service.nav.Nav;
import com.bralelix.shell.MainActivity;
import com.welteria.module.webview.SimpleWebViewActivity;
import com.welteria.welteria.R;

import com.oblalio.module.user.impl.h5.biz.utils.WebViewEnvHelper;
import com.welteria.module.myaccount.impl.MyAccountServiceImpl;
import com.welvador.module.myaccount.service.IMyAccountService;
import com.welvador.module.myaccount.service.utils.CookieUserType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.geo2.GeoIpManager;
import app.service.ServiceLocator;
import app.web.WebPageTest;

/**
 * Cookie consent: the account service's header and type, the cookies written for web pages, the
 * main screen's consent dialog, and the settings page's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class CookieConsentTest {

    @Test
    public void consentServiceGivesTheHeaderAndWebCookiesCarryIt() {
        IMyAccountService service = ServiceLocator.getServiceInstance(IMyAccountService.class);
        assertTrue(service instanceof MyAccountServiceImpl);
        // Before any choice, the header is the geo manager's consent state and the user type is
        // UNCONFIRMED.
        assertEquals(GeoIpManager.INSTANCE.getConsentState(), service.getCookieHeaderString());
        assertEquals(CookieUserType.UNCONFIRMED, service.getCookieUserType());

        // Writes the cookies for the web domain. ups_d carries the same header string the service
        // gives.
        WebViewEnvHelper.Companion.getInstance().writeCookies();
        String cookies = CookieManager.getInstance().getCookie(".storefront.example");
        assertNotNull(cookies);
        assertTrue(cookies, cookies.contains("x-hng=currency="));
        assertTrue(cookies, cookies.contains("gdpr=t="));
        assertTrue(cookies, cookies.contains("ups_d=" + service.getCookieHeaderString()));
    }

    /** The main screen asks the stand-in's EU visitor (FR) for consent; "deny" goes into the header. */
    @Test
    public void mainScreenAsksAnEuVisitorAndTheDenialGoesIntoTheHeader() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IMyAccountService service = ServiceLocator.getServiceInstance(IMyAccountService.class);
        // 30 s deadline. The loop only drains the looper without sleeping; on timeout,
        // assertNotNull below fails.
        long end = System.currentTimeMillis() + 30000;
        Fragment dialog;
        while ((dialog = main.getSupportFragmentManager().findFragmentByTag("user_cookie_dialog")) == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(dialog);
        assertEquals(CookieUserType.EU, service.getCookieUserType());
        dialog.requireView().findViewById(R.id.tv_deny).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("user_cookie_dialog"));
        // A denial gives four zero fields in the header.
        assertEquals("0|0|0|0", service.getCookieHeaderString());
    }

    @Test
    public void cookieSettingsPageReadsAndSavesTheChoiceThroughItsBridge() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // the link that the consent dialog's "more" opens
        assertTrue(Nav.from(host).toUri("https://www.shop.example/p/gdpr-setting/index.html"));
        Intent open = shadowOf(host).getNextStartedActivity();
        SimpleWebViewActivity page = Robolectric.buildActivity(SimpleWebViewActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the page's calls of its UserSettingPlugin bridge
        CookieManager.getInstance().removeAllCookies(null);
        assertEquals("{\"ret\":\"HY_SUCCESS\"}", WebPageTest.prompt(page, "{\"class\":\"UserSettingPlugin\",\"method\":\"setCookieSetting\","
                + "\"data\":{\"analytical\":true,\"personal\":false,\"marking\":true,\"social\":false}}"));
        String read = WebPageTest.prompt(page, "{\"class\":\"UserSettingPlugin\",\"method\":\"getCookieSetting\",\"data\":{}}");
        assertTrue(read, read.contains("\"personal\":false") && read.contains("\"marking\":true"));
        // A data field that is not a JSON object is refused with a msg reply instead of ret.
        String refused = WebPageTest.prompt(page, "{\"class\":\"UserSettingPlugin\",\"method\":\"setCookieSetting\",\"data\":\"not json\"}");
        assertTrue(refused, refused.startsWith("{\"msg\":"));
        // The page is still open right after the calls. idleFor then advances the looper clock by
        // 2 s, and the page closes in that time.
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("the page closes after saving", page.isFinishing());
        // the saved choice renews the web pages' gdpr cookie a second later
        String cookies = CookieManager.getInstance().getCookie(".storefront.example");
        // The renewed cookie carries the header string as it stands after the save.
        assertTrue(cookies, cookies != null && cookies.contains("gdpr=t=")
                && cookies.contains("ups_d=" + ServiceLocator.getServiceInstance(IMyAccountService.class).getCookieHeaderString()));
    }
}
