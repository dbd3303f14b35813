package com.welteria.module.myaccount;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.service.ServiceLocator;

/**
 * The My Account tab: MyAccountFragment shows the server's account floors, the user's name, country,
 * currency and app version filled in by AccountDataParser; after a logout the floors stay without the name.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTabTest {

    @Test
    public void accountTabShowsTheFloorsForTheSignedInUserAndDropsTheNameOnLogout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // sign in through the login link and the login page it opens
        Nav.from(main).toUri("shopapp://user/login");
        Intent login = shadowOf(main).getNextStartedActivity();
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page.findViewById(R.id.login_user_name)).setText("buyer@storefront.example");
        ((EditText) page.findViewById(R.id.login_password)).setText("secret123");
        page.findViewById(R.id.login_submit).performClick();
        IUserService users = ServiceLocator.getServiceInstance(IUserService.class);
        // signed in: the page closes once the session is in place
        assertTrue(await(page::isFinishing));
        assertTrue(users.isLogined());

        main.findViewById(R.id.tab_myaccount).performClick();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(tab instanceof MyAccountFragment);
        assertTrue(await(() -> texts(tab.getView()).contains("My Orders")));
        List<String> texts = texts(tab.getView());
        assertTrue(texts.toString(), texts.contains("Test Buyer"));
        assertTrue(texts.toString(), texts.contains("USD"));
        assertTrue(texts.toString(), texts.contains("Sign in / Register"));

        boolean[] out = {false};
        users.logout(null, () -> out[0] = true);
        assertTrue(await(() -> out[0] && !texts(tab.getView()).contains("Test Buyer")));
        assertTrue(texts(tab.getView()).contains("My Orders"));
        assertFalse(users.isLogined());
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

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
