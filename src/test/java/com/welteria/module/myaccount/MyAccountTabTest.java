package com.welteria.module.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bralelix.service.nav.Nav;
import com.bralelix.shell.MainActivity;
import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;
import com.oblalio.module.user.service.IUserService;
import com.welteria.module.myaccount.ui.MyAccountFragment;
import com.welteria.module.webview.SimpleWebViewActivity;
import com.welteria.welteria.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.welvador.module.myaccount.service.IMyAccountService;

import app.currency.CurrencyManager;
import app.geo2.GeoIpManager;
import app.service.ServiceLocator;
import app.web.WebPageTest;
import server.ApiRequest;
import server.ServerStandIn;

/**
 * The My Account tab: MyAccountFragment shows the server's account floors, the user's name, country,
 * currency and app version filled in by AccountDataParser; after a logout the floors stay without the name;
 * a currency change reloads them; the tab's AccountPlugin bridge sends mail from a page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTabTest {

    /** The main screen, signed in through the login link and the login page it opens. */
    private static MainActivity signedInMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Nav.from(main).toUri("shopapp://user/login");
        signIn(shadowOf(main).getNextStartedActivity());
        return main;
    }

    /** The login page that an intent opens: the user signs in as the stand-in's buyer. */
    private static void signIn(Intent login) {
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page.findViewById(R.id.login_user_name)).setText("buyer@storefront.example");
        ((EditText) page.findViewById(R.id.login_password)).setText("secret123");
        page.findViewById(R.id.login_submit).performClick();
        // signed in: the page closes once the session is in place
        assertTrue(await(page::isFinishing));
        assertTrue(ServiceLocator.getServiceInstance(IUserService.class).isLogined());
    }

    private static Fragment accountTab(MainActivity main) {
        main.findViewById(R.id.tab_myaccount).performClick();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(tab instanceof MyAccountFragment);
        assertTrue(await(() -> texts(tab.getView()).contains("My Orders")));
        return tab;
    }

    @Test
    public void accountTabShowsTheFloorsForTheSignedInUserAndDropsTheNameOnLogout() {
        MainActivity main = signedInMainScreen();
        IUserService users = ServiceLocator.getServiceInstance(IUserService.class);
        Fragment tab = accountTab(main);
        List<String> texts = texts(tab.getView());
        assertTrue(texts.toString(), texts.contains("Test Buyer"));
        assertTrue(texts.toString(), texts.contains("USD"));
        assertTrue(texts.toString(), texts.contains("Sign in / Register"));
        // the gateway's requests carry the cookie consent (ups_d) among the app's tracking headers
        String consent = ServiceLocator.getServiceInstance(IMyAccountService.class).getCookieHeaderString();
        String ext = null;
        for (ApiRequest request : ServerStandIn.get().received()) {
            if ("mtop.f1.gop.server.render.myaccount".equals(request.api)) ext = request.headers.get("x-reqbiz-ext");
        }
        assertTrue(ext, ext != null && ext.contains("ups_d=" + consent));

        boolean[] out = {false};
        users.logout(null, () -> out[0] = true);
        assertTrue(await(() -> out[0] && !texts(tab.getView()).contains("Test Buyer")));
        assertTrue(texts(tab.getView()).contains("My Orders"));
        assertFalse(users.isLogined());
    }

    /**
     * A guest's start on the account tab: the floors request carries a token only when there is one
     * (checkLogin false), so the guest gets the floors with the sign-in item and no login page; the
     * item opens the login page, and the signed-in user's name shows on the tab.
     */
    @Test
    public void guestStartOnTheAccountTabShowsTheFloorsWithoutTheLoginPage() {
        Intent start = new Intent(Intent.ACTION_MAIN).putExtra("tabName", "myaccount");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        assertTrue(await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MyAccountFragment));
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(await(() -> texts(tab.getView()).contains("My Orders")));
        assertTrue(texts(tab.getView()).contains("Sign in / Register"));
        assertFalse(ServiceLocator.getServiceInstance(IUserService.class).isLogined());
        for (Intent started; (started = shadowOf(main.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), LoginActivity.class.getName().equals(started.getComponent().getClassName()));
        }

        withText(tab.getView(), "Sign in / Register").performClick();
        signIn(shadowOf(main).getNextStartedActivity());
        assertTrue(await(() -> texts(tab.getView()).contains("Test Buyer")));
    }

    @Test
    public void aClosedMainScreenLeavesNoRegionListenerOfItsAccountTab() throws Exception {
        Field field = GeoIpManager.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(null);
        int before = listeners.size();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        accountTab(screen.get());
        screen.get().findViewById(R.id.tab_home).performClick();
        screen.get().findViewById(R.id.tab_myaccount).performClick();
        screen.pause().stop().destroy();
        assertEquals(before, listeners.size());
    }

    @Test
    public void currencyChangeReloadsTheFloorsAndRenewsTheWebCookie() {
        Fragment tab = accountTab(signedInMainScreen());
        assertTrue(texts(tab.getView()).contains("USD"));

        CurrencyManager.getInstance().setCurrencyCode("EUR");
        assertTrue(await(() -> texts(tab.getView()).contains("EUR")));
        assertFalse(texts(tab.getView()).contains("USD"));
        // the web pages' x-hng cookie follows a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String cookies = CookieManager.getInstance().getCookie(".storefront.example");
        assertTrue(cookies, cookies.contains("x-hng=currency=EUR"));
    }

    @After
    public void usualCurrencyAndSignedOut() {
        CurrencyManager.getInstance().setCurrencyCode("USD");
        boolean[] out = {false};
        ServiceLocator.getServiceInstance(IUserService.class).logout(null, () -> out[0] = true);
        assertTrue(await(() -> out[0]));
    }

    @Test
    public void sendEmailFromAPageOpensTheMailChooser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the tab's Help opens the app's help page, which sends mail by its call of the bridge that the tab registered
        withText(accountTab(main).getView(), "Help").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        SimpleWebViewActivity page = Robolectric.buildActivity(SimpleWebViewActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("{\"msg\":\"Recipients is empty\",\"ret\":\"HY_FAILED\"}",
                WebPageTest.prompt(page, "{\"class\":\"AccountPlugin\",\"method\":\"SendEmail\",\"data\":{\"Subject\":\"Hello\"}}"));
        assertEquals("{\"ret\":\"HY_SUCCESS\"}", WebPageTest.prompt(page, "{\"class\":\"AccountPlugin\",\"method\":\"SendEmail\",\"data\":"
                + "{\"Recipients\":[\"help@storefront.example\"],\"Subject\":\"My order\",\"Message\":\"Where is it?\"}}"));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("help@storefront.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("My order", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Where is it?", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
