package com.oblalio.module.user;

import static com.oblalio.module.user.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;
import com.oblalio.module.user.service.IUserService;
import com.oblalio.module.user.service.pojo.LoginUserInfo;
import com.oblalio.module.user.service.utils.LoginParams;
import com.oblalio.module.user.service.utils.LoginType;
import com.ut.mini.UTAnalytics;
import com.welteria.welteria.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.login.callback2.LoginCallback;
import app.login.ui.LoginFragment;
import app.login.ui.RegisterFragment;
import app.service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {

    @Before
    public void start() {
        AccountTestSupport.boot();
    }

    /**
     * Callback outcomes in arrival order: a LoginUserInfo on success, the string "cancel" on
     * cancel.
     */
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

    /**
     * Each test must start signed out, so a signed-in user is logged out after every test.
     */
    @After
    public void logOut() {
        UserServiceTest.logOut();
    }

    /**
     * Robolectric only records the page the service starts, so it is built here from that intent.
     */
    private LoginActivity open(LoginType type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginParams params = new LoginParams.LoginParamsBuilder().withLoginType(type).build();
        ServiceLocator.getServiceInstance(IUserService.class).showLoginPage(params, host, callback);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, started).setup().get();
    }

    private static View form(LoginActivity page, Class<? extends Fragment> type) {
        // Runs pending main-thread work so the pager's fragments exist before the search.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Fills the sign-in tab and presses its button. */
    static void submit(LoginActivity page, String email, String password) {
        View form = form(page, LoginFragment.class);
        ((EditText) form.findViewById(R.id.login_user_name)).setText(email);
        ((EditText) form.findViewById(R.id.login_password)).setText(password);
        form.findViewById(R.id.login_submit).performClick();
    }

    /**
     * Matches the event name anywhere in a hit's string form, keys and values alike.
     */
    private static boolean tracked(String event) {
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            if (String.valueOf(hit).contains(event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void passwordLoginLogsInAndClosesThePage() {
        LoginActivity page = open(LoginType.LOGIN);
        assertEquals(LoginActivity.TAB_LOGIN, ((ViewPager2) page.findViewById(R.id.login_pager)).getCurrentItem());
        submit(page, "buyer@storefront.example", "secret123");
        // The sign-in answers off the main thread; await idles the looper until the callback
        // lands.
        assertTrue(await(() -> !results.isEmpty()));
        assertEquals(1001L, ((LoginUserInfo) results.get(0)).getBaseInfo().getUserId());
        assertTrue(page.isFinishing());
        assertTrue(ServiceLocator.getServiceInstance(IUserService.class).isLogined());
    }

    @Test
    public void wrongPasswordOrEmptyFieldShowsTheErrorAndTracksIt() {
        LoginActivity page = open(LoginType.LOGIN);
        submit(page, "buyer@storefront.example", "wrong");
        assertTrue(await(() -> !results.isEmpty()));
        // A failed sign-in answers the caller with cancel and leaves the page open for another
        // try.
        assertEquals("cancel", results.get(0));
        assertEquals("Your email or password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertTrue(tracked("Signin_Error"));
        assertFalse(page.isFinishing());

        // Cleared so the next wait needs a second outcome, not the first one.
        results.clear();
        submit(page, "", "");
        assertTrue(await(() -> !results.isEmpty()));
        // Only the latest toast counts, so the earlier error text cannot pass this check.
        assertEquals("Please enter your email and password.", ShadowToast.getTextOfLatestToast());
        assertFalse(ServiceLocator.getServiceInstance(IUserService.class).isLogined());
    }

    @Test
    public void registrationCreatesTheAccountAndLogsIn() {
        LoginActivity page = open(LoginType.REGISTER);
        // A REGISTER request opens the pager on the register tab.
        assertEquals(LoginActivity.TAB_REGISTER, ((ViewPager2) page.findViewById(R.id.login_pager)).getCurrentItem());
        View form = form(page, RegisterFragment.class);
        // form() throws when the fragment is missing; this catches a fragment with no view.
        assertNotNull(form);
        ((EditText) form.findViewById(R.id.login_name)).setText("New Buyer");
        ((EditText) form.findViewById(R.id.login_user_name)).setText("new@storefront.example");
        ((EditText) form.findViewById(R.id.login_password)).setText("secret456");
        form.findViewById(R.id.login_submit).performClick();
        assertTrue(await(() -> !results.isEmpty()));
        LoginUserInfo info = (LoginUserInfo) results.get(0);
        assertEquals("new@storefront.example", info.getBaseInfo().getEmail());
        assertEquals("New Buyer", info.getBaseInfo().getUserName());
        assertTrue(page.isFinishing());
    }
}
