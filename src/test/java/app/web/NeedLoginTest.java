package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.bralelix.service.nav.Nav;
import com.bralelix.shell.MainActivity;
import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;
import com.oblalio.module.user.service.IUserService;
import com.welteria.module.webview.SimpleWebViewActivity;
import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.login.ui.LoginFragment;
import app.service.ServiceLocator;
import server.ServerStandIn;

/**
 * The needlogin gate: a link with needlogin=true opened by a guest shows the login page first and,
 * once the user signs in there, the page of the link; a signed-in user goes straight to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class NeedLoginTest {

    private static final String LINK = "https://www.storefront.example/coupon.htm?needlogin=true";

    @Test
    public void guestSignsInFirstThenThePageOpens() throws Exception {
        // The login below talks to this server, so it is started first.
        ServerStandIn.get().start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(main);
        // Empties the queue, so the next intent read is the one Nav starts.
        while (shadow.getNextStartedActivity() != null) {
            // drop what the main screen started on its own
        }
        IUserService users = ServiceLocator.getServiceInstance(IUserService.class);
        // Precondition: a guest. A signed-in user would skip the login page.
        assertFalse(users.isLogined());

        assertTrue(Nav.from(main).toUri(LINK));
        Intent login = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The linked page must not start until the login succeeds.
        assertNull("the page waits for the login", shadow.getNextStartedActivity());

        // The login page is started with the intent Nav produced, as Android would.
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View form = null;
        // Keeps the last LoginFragment found. If there is none, form stays null and the next line
        // throws.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginFragment) {
                form = fragment.getView();
            }
        }
        ((EditText) form.findViewById(R.id.login_user_name)).setText("buyer@storefront.example");
        ((EditText) form.findViewById(R.id.login_password)).setText("secret123");
        form.findViewById(R.id.login_submit).performClick();
        Intent opened = null;
        for (int i = 0; i < 400 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadow.getNextStartedActivity();
            Thread.sleep(25);
        }
        assertTrue(users.isLogined());
        assertEquals(SimpleWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("/coupon.htm", opened.getData().getPath());

        // signed in, the same link opens the page at once
        assertTrue(Nav.from(main).toUri(LINK));
        // Once signed in, the page starts on this same call, with no login in between.
        assertEquals(SimpleWebViewActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
