package com.welteria.module.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;
import com.oblalio.module.user.service.IUserService;
import com.welteria.module.address.service.IAddressService;
import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.login.ui.LoginFragment;
import app.service.ServiceLocator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Has-address check: the address service (which the place-order interceptor asks) answers no for
 * a signed-out user and, for a signed-in one, what the address page last told the JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAddressTest {

    /** Signs in through the login page the user service opens, as a user would. */
    private static void signIn() throws Exception {
        IUserService users = ServiceLocator.getServiceInstance(IUserService.class);
        // Any activity can host the login start; it only records the started intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        users.showLoginPage(host, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        // Idle so the login fragments are attached and their views inflated.
        shadowOf(Looper.getMainLooper()).idle();
        View form = null;
        // If no LoginFragment is attached, form stays null and the test fails at the first
        // findViewById.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginFragment) {
                form = fragment.getView();
            }
        }
        ((EditText) form.findViewById(R.id.login_user_name)).setText("buyer@storefront.example");
        ((EditText) form.findViewById(R.id.login_password)).setText("secret123");
        form.findViewById(R.id.login_submit).performClick();
        // The sign-in request completes on a request thread, so wait for it.
        AddressTestEnv.await(users::isLogined);
        assertTrue(users.isLogined());
    }

    @Test
    public void theCheckFollowsTheSignedInUsersAddresses() throws Exception {
        AddressTestEnv.useServerStandIn();
        IAddressService address = ServiceLocator.getServiceInstance(IAddressService.class);
        // what InitAddressStage2Task runs: nobody is signed in, so nobody has an address
        address.initAppAddressInfo();
        assertFalse(address.userHasAddress());

        signIn();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Signed in now, a count of 0 still means no address.
        assertTrue(AddressBridgeTest.bridge(page).execute("notifyAddressCount", "{\"addressCount\":0}",
                new WVCallBackContext(null)));
        assertFalse(address.userHasAddress());
        // the address page tells the app how many addresses there are now
        assertTrue(AddressBridgeTest.bridge(page).execute("notifyAddressCount", "{\"addressCount\":2}",
                new WVCallBackContext(null)));
        // Any count above 0 makes the check answer yes.
        assertTrue(address.userHasAddress());
    }
}
