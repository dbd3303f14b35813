package com.oblalio.module.user;

import static com.oblalio.module.user.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alibaba.sky.auth.snsuser.aliexpress.AeLoginActivity;
import com.alibaba.sky.auth.snsuser.ui.SnsLoginActivity;
import com.alibaba.snsauth.user.ins.sdk.ui.InsOpenAuthActivity;
import com.alibaba.snsauth.user.ui.SnsAuthActivity;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;
import com.oblalio.module.user.service.IUserService;
import com.oblalio.module.user.service.pojo.LoginUserInfo;
import com.oblalio.module.user.service.utils.LoginParams;
import com.oblalio.module.user.service.utils.LoginType;
import com.welteria.welteria.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import app.login.callback2.LoginCallback;
import app.login.ui.LoginFragment;
import app.service.ServiceLocator;
import app.sns.login.LoginLauncher;
import app.sns.login.listener.LoginListener;
import com.alibaba.sky.auth.snsuser.bean.LoginErrorInfo;
import com.alibaba.sky.auth.snsuser.bean.SnsLoginInfo;
import sns.auth.instagram.api.InstagramAuth;

/**
 * SNS sign-in from the login page's buttons: SnsLoginActivity, SnsAuthActivity and the plug-in's
 * stand-in, then loginByAccessToken (Facebook) or loginByOauthCode (the ae web authorization).
 */
@RunWith(RobolectricTestRunner.class)
public class SnsLoginTest {

    private final List<Object> results = new ArrayList<>();

    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onLoginSuccess(LoginUserInfo info) {
            results.add(info);
        }

        @Override
        public void onLoginCancel() {
            results.add("cancel");
        }
    };

    @Before
    public void start() {
        AccountTestSupport.boot();
    }

    @After
    public void logOut() {
        LoginManager.nextResult = null;
        GraphRequest.nextProfile = null;
        UserServiceTest.logOut();
    }

    private LoginActivity openLoginPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginParams params = new LoginParams.LoginParamsBuilder().withLoginType(LoginType.LOGIN).build();
        ServiceLocator.getServiceInstance(IUserService.class).showLoginPage(params, host, callback);
        Intent started = shadowOf(host).getNextStartedActivity();
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void press(LoginActivity page, int button) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginFragment) {
                View view = fragment.getView();
                view.findViewById(button).performClick();
                return;
            }
        }
        throw new AssertionError("no sign-in tab shown");
    }

    /** Builds the activity that {@code from} started last, which must be of the given class. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The SNS screen's auth screen, once its plug-in has started (300 ms after it opens). */
    private static SnsAuthActivity auth(SnsLoginActivity sns) {
        SnsAuthActivity auth = next(sns, SnsAuthActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        return auth;
    }

    @Test
    public void facebookSignInLogsInWithTheAccessTokenAndClosesThePage() throws Exception {
        LoginManager.nextResult = new LoginResult(new AccessToken("fb-token-1001", "fb-1001", null));
        GraphRequest.nextProfile = new JSONObject("{\"id\":\"fb-1001\",\"name\":\"Test Buyer\",\"email\":\"buyer@storefront.example\"}");
        LoginActivity page = openLoginPage();
        press(page, R.id.login_facebook);
        auth(next(page, SnsLoginActivity.class));

        assertTrue(await(() -> !results.isEmpty()));
        assertEquals(1001L, ((LoginUserInfo) results.get(0)).getBaseInfo().getUserId());
        assertTrue(page.isFinishing());
        IUserService users = ServiceLocator.getServiceInstance(IUserService.class);
        assertTrue(users.isLogined());

        // signing out signs out of every SNS plug-in (Facebook's token, a kept Instagram token)
        InstagramAuth.storeToken("ig-token-1001", "ig-1001");
        users.logout(null, null);
        assertTrue(await(() -> !users.isLogined() && AccessToken.g() == null && !InstagramAuth.isLoggedIn()));
    }

    @Test
    public void googleSignInThatFailsLeavesThePageSignedOut() {
        LoginActivity page = openLoginPage();
        press(page, R.id.login_google);
        auth(next(page, SnsLoginActivity.class));
        // no Play services here: the sign-in screen shows its error, OK ends the sign-in
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(await(() -> !results.isEmpty()));
        assertEquals("cancel", results.get(0));
        assertEquals("login is failed", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertFalse(ServiceLocator.getServiceInstance(IUserService.class).isLogined());
    }

    @Test
    public void aeAuthorizationCodeLogsInThroughLoginByOauthCode() {
        LoginActivity page = openLoginPage();
        press(page, R.id.login_ae);
        AeLoginActivity web = next(next(page, SnsLoginActivity.class), AeLoginActivity.class);
        // the authorization page redirects back to the app's own address with its code
        assertFalse(web.isAllowedUrl("https://api.storefront.example/user/ae-login?code=ae-code-1001"));
        // a collection while the answer is on its way: the request still holds its listener
        System.gc();

        assertTrue(await(() -> !results.isEmpty()));
        assertEquals(1001L, ((LoginUserInfo) results.get(0)).getBaseInfo().getUserId());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aeAuthorizationCodeStillLogsInAfterTheWebPageIsRotated() {
        LoginActivity page = openLoginPage();
        press(page, R.id.login_ae);
        SnsLoginActivity sns = next(page, SnsLoginActivity.class);
        Intent open = shadowOf(sns).getNextStartedActivity();
        assertEquals(AeLoginActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<AeLoginActivity> web = Robolectric.buildActivity(AeLoginActivity.class, open).setup();
        // the buyer turns the phone while the authorization page shows
        web.recreate();
        assertFalse(web.get().isAllowedUrl("https://api.storefront.example/user/ae-login?code=ae-code-1001"));

        assertTrue(await(() -> !results.isEmpty()));
        assertEquals(1001L, ((LoginUserInfo) results.get(0)).getBaseInfo().getUserId());
    }

    @Test
    public void instagramAuthorizationOpensItsWebPageAndBackCancels() {
        // a token left from an earlier Instagram sign-in: a new sign-in starts from a cleared session
        InstagramAuth.storeToken("ig-token-old", "ig-1");
        assertTrue(InstagramAuth.isLoggedIn());
        List<Object> sns = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginLauncher.getInstance().startLogin(host, "instagram", null, null, new LoginListener() {
            @Override
            public void onLoginSuccess(SnsLoginInfo info) {
                sns.add(info);
            }

            @Override
            public void onLoginFailure(LoginErrorInfo error) {
                sns.add(error);
            }

            @Override
            public void onLoginCancel() {
                sns.add("cancel");
            }
        });
        SnsAuthActivity auth = auth(next(host, SnsLoginActivity.class));
        Intent open = shadowOf(auth).getNextStartedActivityForResult().intent;
        InsOpenAuthActivity web = Robolectric.buildActivity(InsOpenAuthActivity.class, open).setup().get();
        String url = ((ShadowWebView) shadowOf(web.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://api.instagram.com/oauth/authorize/?client_id="));
        assertTrue(url, url.contains("&redirect_uri=https://api.storefront.example/user/ins-login"));

        web.onBackPressed();
        shadowOf(auth).receiveResult(open, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertTrue(await(() -> !sns.isEmpty()));
        assertEquals("cancel", sns.get(0));
        assertFalse(InstagramAuth.isLoggedIn());
    }
}
