package com.oblalio.module.user;

import static com.oblalio.module.user.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.oblalio.module.user.impl.UserServiceImpl;
import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;
import com.oblalio.module.user.service.IUserService;
import com.oblalio.module.user.service.exceptions.RefreshTokenException;
import com.oblalio.module.user.service.pojo.LoginUserInfo;
import com.oblalio.module.user.service.utils.LoginParams;
import com.oblalio.module.user.service.utils.LoginType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.context.AppContextHolder;
import app.context.UserManager;
import app.login.callback2.LoginCallback;
import app.login.callback2.RefreshTokenCallback;
import app.service.ServiceLocator;
import app.storage2.CacheEntry;
import app.storage2.CacheStore;
import app.storage2.DatabaseFactory;
import user.cache.UserCache;

@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

    @Before
    public void start() {
        AccountTestSupport.boot();
    }

    /**
     * Callback outcomes in arrival order; the login and refresh callbacks share this list.
     */
    private final List<Object> results = new ArrayList<>();

    private final LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onLoginSuccess(LoginUserInfo info) {
            results.add(info);
        }

        @Override
        public void onLoginCancel() {
            results.add("cancel");
        }
    };

    /**
     * Success adds "refreshed", an error adds its exception type, which the test compares with
     * RefreshTokenException.Type values.
     */
    private final RefreshTokenCallback refreshCallback = new RefreshTokenCallback() {
        @Override
        public void onRefreshTokenSuccess() {
            results.add("refreshed");
        }

        @Override
        public void onRefreshTokenError(RefreshTokenException exception) {
            results.add(exception.getType());
        }
    };

    /** Logs the user out (if any) so that each test starts signed out. */
    static void logOut() {
        IUserService service = userService();
        if (service.isLogined()) {
            // An array, so the lambda can set the flag.
            boolean[] done = {false};
            service.logout(null, () -> done[0] = true);
            await(() -> done[0] && !service.isLogined());
        }
    }

    @After
    public void signOut() {
        logOut();
    }

    private static IUserService userService() {
        return ServiceLocator.getServiceInstance(IUserService.class);
    }

    /** Signs in through the login page the service opens, as a user would. */
    static LoginUserInfo signIn(IUserService service, String email, String password, List<Object> results, LoginCallback callback) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        service.showLoginPage(host, callback);
        Intent started = shadowOf(host).getNextStartedActivity();
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        LoginPageTest.submit(page, email, password);
        await(() -> !results.isEmpty());
        return results.isEmpty() || !(results.get(0) instanceof LoginUserInfo) ? null : (LoginUserInfo) results.get(0);
    }

    @Test
    public void lookupGivesTheUserServiceThatShowsTheLoginPageAndLogsOut() {
        IUserService service = userService();
        assertTrue(service instanceof UserServiceImpl);
        assertFalse(service.isLogined());
        assertNull(service.getCurUserInfo());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginParams params = new LoginParams.LoginParamsBuilder().withLoginType(LoginType.REGISTER).build();
        service.showLoginPage(params, host, loginCallback);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The callback is referred to by a string id in the intent.
        assertNotNull(started.getStringExtra("callback_id"));
        assertEquals(LoginType.REGISTER, ((LoginParams) started.getSerializableExtra("loginParams")).getLoginType());

        // The REGISTER page above is never built; signIn opens a page of its own.
        LoginUserInfo info = signIn(service, "buyer@storefront.example", "secret123", results, loginCallback);
        assertNotNull(info);
        assertEquals(1001L, info.getBaseInfo().getUserId());
        assertTrue(service.isLogined());

        // Logged in: no page, the success is posted with the current user.
        results.clear();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        service.showLoginPage(other, loginCallback);
        assertTrue(await(() -> !results.isEmpty()));
        assertNull(shadowOf(other).getNextStartedActivity());
        assertEquals(1001L, ((LoginUserInfo) results.get(0)).getBaseInfo().getUserId());

        boolean[] done = {false};
        service.logout(null, () -> done[0] = true);
        assertTrue(await(() -> done[0]));
        assertFalse(service.isLogined());
    }

    @Test
    public void cachedUserKeepsItsTokensEncryptedAndLoadsAgain() throws Exception {
        IUserService service = userService();
        LoginUserInfo info = signIn(service, "buyer@storefront.example", "secret123", results, loginCallback);
        assertNotNull(info);

        Map<String, String> stored = new HashMap<>();
        CacheStore store = DatabaseFactory.open(AppContextHolder.INSTANCE.getContext(), "account");
        for (CacheEntry entry : store.entries()) {
            stored.put(entry.key, entry.value);
        }
        store.close();
        // The sid is stored with the $token1$ prefix and the refresh token not in plain; the
        // userId stays readable.
        assertTrue(stored.get("sid").startsWith("$token1$"));
        assertFalse(stored.get("refreshToken").contains(info.getSessionInfo().getRefreshToken()));
        assertEquals("1001", stored.get("userId"));

        // A new cache (as after a restart) reads the same user back.
        LoginUserInfo loaded = new UserCache().getCurUserInfo();
        assertEquals(info.getSessionInfo().getSid(), loaded.getSessionInfo().getSid());
        assertEquals(info.getSessionInfo().getRefreshToken(), loaded.getSessionInfo().getRefreshToken());
    }

    @Test
    public void refreshRenewsTheSessionOrReportsAnInvalidToken() {
        IUserService service = userService();
        results.clear();
        // Signed out, a refresh reports USER_NOT_LOGIN through the error callback.
        service.refreshAccessTokenInSyncModeWhenTokenIsInvalid(3, refreshCallback);
        assertTrue(await(() -> !results.isEmpty()));
        assertEquals(RefreshTokenException.Type.USER_NOT_LOGIN, results.get(0));

        // signIn reads only the first entry, so the list is emptied first.
        results.clear();
        LoginUserInfo info = signIn(service, "buyer@storefront.example", "secret123", results, loginCallback);
        String oldSid = info.getSessionInfo().getSid();
        results.clear();
        service.refreshAccessTokenInSyncModeWhenTokenIsInvalid(3, refreshCallback);
        assertTrue(await(() -> !results.isEmpty()));
        assertEquals("refreshed", results.get(0));
        String newSid = service.getCurUserInfo().getSessionInfo().getSid();
        // A successful refresh replaces the sid.
        assertFalse(oldSid.equals(newSid));

        // A refresh token the server no longer knows is reported as invalid.
        LoginUserInfo current = service.getCurUserInfo();
        current.getSessionInfo().setRefreshToken("rt.404.1");
        // Saved through UserManager so the next refresh sends the changed token; the save must
        // report success.
        assertTrue(UserManager.INSTANCE.saveLoginUserInfo(current));
        results.clear();
        service.refreshAccessTokenInSyncModeWhenTokenIsInvalid(3, refreshCallback);
        assertTrue(await(() -> !results.isEmpty()));
        assertEquals(RefreshTokenException.Type.TOKEN_INVALID, results.get(0));
    }
}
