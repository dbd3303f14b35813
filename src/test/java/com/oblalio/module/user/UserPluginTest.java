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
import android.taobao.windvane.jsbridge.WVCallBackContext;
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

/**
 * The UserPlugin JS bridge as a web page of the app calls it: the page's sign-in result signs the
 * user in and closes the page, a profile update renames the user, a quick login starts the SNS
 * sign-in for the types the page may name, a password change or a deactivation signs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPluginTest {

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

    /** A web page of the app (opened by its link through Nav) and the page's UserPlugin bridge. */
    private WVApiPlugin bridgeOf(Activity[] pageOut) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(Nav.from(host).toUri("https://www.storefront.example/account/profile.htm"));
        return bridgeOf(shadowOf(host).getNextStartedActivity(), pageOut);
    }

    /** The web page that an intent of the app's navigation opens, and its UserPlugin bridge. */
    static WVApiPlugin bridgeOf(Intent open, Activity[] pageOut) {
        Activity page = Robolectric.buildActivity(activityClass(open), open).setup().get();
        pageOut[0] = page;
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NavRequest webView = page.findViewById(R.id.web_view);
        WVApiPlugin plugin = new WVPluginEntryManager(page, webView).getEntry("UserPlugin");
        assertNotNull(plugin);
        return plugin;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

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
        Activity[] page = new Activity[1];
        WVApiPlugin plugin = bridgeOf(page);
        WVCallBackContext info = new WVCallBackContext(null);
        assertTrue(plugin.execute("provideFxInfo", "{}", info));
        assertTrue(info.lastResult, info.lastResult.contains("\"platform\":\"Android\""));

        WVCallBackContext login = new WVCallBackContext(null);
        plugin.execute("notifyLoginOrRegisterationResult", LOGIN_RESULT, login);
        assertTrue(await(() -> page[0].isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(page[0]).getResultCode());
        assertTrue(users.isLogined());
        assertEquals("Test Buyer", users.getCurUserInfo().getBaseInfo().getUserName());

        plugin.execute("notifyProfileUpdated", "{\"profileInfo\":{\"module\":{\"userId\":1001,"
                + "\"email\":\"buyer@storefront.example\",\"fullName\":\"Renamed Buyer\"}}}", new WVCallBackContext(null));
        assertTrue(await(() -> broadcasts.contains("action_on_update_user_info")));
        assertEquals("Renamed Buyer", users.getCurUserInfo().getBaseInfo().getUserName());
    }

    @Test
    public void quickLoginStartsOnlyTheOfferedSignInTypes() {
        Activity[] page = new Activity[1];
        WVApiPlugin plugin = bridgeOf(page);
        plugin.execute("notifyQuickLogin", "{\"authType\":\"instagram\"}", new WVCallBackContext(null));
        plugin.execute("notifyQuickLogin", "{\"authType\":\"facebook\"}", new WVCallBackContext(null));
        List<String> types = new ArrayList<>();
        assertTrue(await(() -> {
            for (Intent started; (started = shadowOf(page[0]).getNextStartedActivity()) != null; ) {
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
        Activity[] page = new Activity[1];
        WVApiPlugin plugin = bridgeOf(page);
        plugin.execute("notifyLoginOrRegisterationResult", LOGIN_RESULT, new WVCallBackContext(null));
        assertTrue(await(users::isLogined));

        // the password changed: signed out, the login page opens from the page, which closes
        WVApiPlugin second = bridgeOf(page);
        NavRequest webView = page[0].findViewById(R.id.web_view);
        second.execute("notifyPwdChanged", "{}", new WVCallBackContext(webView));
        assertTrue(await(() -> page[0].isFinishing()));
        assertFalse(users.isLogined());
        Intent login = shadowOf(page[0]).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        broadcasts.clear();
        plugin.execute("notifyLoginOrRegisterationResult", LOGIN_RESULT, new WVCallBackContext(null));
        assertTrue(await(users::isLogined));
        plugin.execute("notifyDeactivationResult", "{}", new WVCallBackContext(null));
        assertTrue(await(() -> !users.isLogined() && broadcasts.contains("action_on_user_logout")));
    }
}
