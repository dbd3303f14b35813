package com.oblalio.module.user;

import static com.oblalio.module.user.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.sky.auth.snsuser.ui.SnsLoginActivity;
import com.bralelix.service.nav.Nav;
import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;
import com.oblalio.module.user.service.IUserService;
import com.welteria.welteria.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.router.NavRequest;
import app.service.ServiceLocator;
import app.web.WebPageTest;

/**
 * The UserPlugin JS bridge as a web page of the app calls it: the page's sign-in result signs the
 * user in and closes the page, a profile update renames the user, a quick login starts the SNS
 * sign-in for the types the page may name, a password change or a deactivation signs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPluginTest {

    /**
     * A login answer as a page sends it. sessionExpiredTime is fixed once at class load, one hour
     * ahead (now + 3,600,000 ms), so the session stays valid while the tests run.
     */
    static final String LOGIN_RESULT = "{\"actionType\":\"login\",\"serverRespParams\":{"
            + "\"loginUserDTO\":{\"userId\":1001,\"email\":\"buyer@storefront.example\",\"userName\":\"Test Buyer\"},"
            + "\"loginSession\":{\"userId\":1001,\"sid\":\"sid.1001.90\",\"refreshToken\":\"rt.1001.90\","
            + "\"sessionExpiredTime\":" + (System.currentTimeMillis() + 3600_000L) + "}}}";

    private final List<String> broadcasts = new ArrayList<>();
    private IUserService users;

    @Before
    public void start() {
        AccountTestSupport.boot();
        users = ServiceLocator.getServiceInstance(IUserService.class);
    }

    @After
    public void logOut() {
        UserServiceTest.logOut();
    }

    /** A web page of the app, opened by its link through Nav. */
    private static Activity page() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(Nav.from(host).toUri("https://www.shop.example/account/profile.htm"));
        return open(shadowOf(host).getNextStartedActivity());
    }

    private static Activity open(Intent open) {
        Activity page = Robolectric.buildActivity(activityClass(open), open).setup().get();
        // Runs what the page posted during setup before its bridge is called.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return page;
    }

    /** The page's call of its UserPlugin bridge, and what the call answers. */
    private static String call(Activity page, String method, String data) {
        // data goes into the JSON unquoted, so it must itself be valid JSON; "{}" for no
        // arguments.
        return WebPageTest.prompt(page, "{\"class\":\"UserPlugin\",\"method\":\"" + method + "\",\"data\":" + data + "}");
    }

    /** The web page that an intent of the app's navigation opens, and its UserPlugin bridge. */
    static WVApiPlugin bridgeOf(Intent open, Activity[] pageOut) {
        Activity page = open(open);
        pageOut[0] = page;
        NavRequest webView = page.findViewById(R.id.web_view);
        WVApiPlugin plugin = new WVPluginEntryManager(page, webView).getEntry("UserPlugin");
        assertNotNull(plugin);
        return plugin;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name a component; a class name that does not load fails the test.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Records each matching action name; the receiver stays registered on the application's
     * LocalBroadcastManager after the test.
     */
    private void listen(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        broadcasts.add(intent.getAction());
                    }
                }, filter);
    }

    @Test
    public void pageSignsTheUserInAndUpdatesTheProfile() {
        listen("action_on_update_user_info");
        Activity page = page();
        String info = call(page, "provideFxInfo", "{}");
        assertTrue(info, info.contains("\"platform\":\"Android\""));

        call(page, "notifyLoginOrRegisterationResult", LOGIN_RESULT);
        // After a sign-in the page closes itself with RESULT_OK.
        assertTrue(await(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(users.isLogined());
        assertEquals("Test Buyer", users.getCurUserInfo().getBaseInfo().getUserName());

        // The update names user 1001, the signed-in user; its fullName becomes the userName.
        call(page, "notifyProfileUpdated", "{\"profileInfo\":{\"module\":{\"userId\":1001,"
                + "\"email\":\"buyer@storefront.example\",\"fullName\":\"Renamed Buyer\"}}}");
        assertTrue(await(() -> broadcasts.contains("action_on_update_user_info")));
        assertEquals("Renamed Buyer", users.getCurUserInfo().getBaseInfo().getUserName());
    }

    @Test
    public void quickLoginStartsOnlyTheOfferedSignInTypes() {
        Activity page = page();
        // Both types are asked for; only facebook may start, per the check at the end.
        call(page, "notifyQuickLogin", "{\"authType\":\"instagram\"}");
        call(page, "notifyQuickLogin", "{\"authType\":\"facebook\"}");
        List<String> types = new ArrayList<>();
        assertTrue(await(() -> {
            // Takes every recorded start, keeping the SnsAuthType of each SnsLoginActivity start.
            for (Intent started; (started = shadowOf(page).getNextStartedActivity()) != null; ) {
                if (SnsLoginActivity.class.getName().equals(started.getComponent().getClassName())) {
                    types.add(started.getStringExtra("SnsAuthType"));
                }
            }
            return !types.isEmpty();
        }));
        assertEquals("[facebook]", types.toString());
    }

    @Test
    public void passwordChangeAndDeactivationSignTheUserOut() {
        listen("action_on_user_logout");
        Activity page = page();
        call(page, "notifyLoginOrRegisterationResult", LOGIN_RESULT);
        assertTrue(await(users::isLogined));

        // the password changed: signed out, the login page opens from the page, which closes
        Activity second = page();
        call(second, "notifyPwdChanged", "{}");
        assertTrue(await(second::isFinishing));
        assertFalse(users.isLogined());
        Intent login = shadowOf(second).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Cleared so an earlier logout broadcast cannot satisfy the wait below.
        broadcasts.clear();
        // The finishing first page still answers its bridge and signs the user in again.
        call(page, "notifyLoginOrRegisterationResult", LOGIN_RESULT);
        assertTrue(await(users::isLogined));
        call(page, "notifyDeactivationResult", "{}");
        assertTrue(await(() -> !users.isLogined() && broadcasts.contains("action_on_user_logout")));
    }
}
