package services;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;
import com.oblalio.module.user.service.IUserService;
import com.welteria.welteria.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.login.ui.LoginFragment;
import app.service.ServiceLocator;

import static org.robolectric.Shadows.shadowOf;

/** Signs in, opens links as the app resolves them and waits for the request threads (after the payment tests' env). */
final class ServicesTestEnv {

    private ServicesTestEnv() {
    }

    /** Signs in through the login page the user service opens, as a user would. */
    static void signIn() {
        // Idling first lets pending start-up work finish before the user service is used.
        shadowOf(Looper.getMainLooper()).idle();
        IUserService users = ServiceLocator.getServiceInstance(IUserService.class);
        // A bare host activity: showLoginPage starts the login screen from it, and that screen is
        // picked up as the host's next started activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        users.showLoginPage(host, null);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Ends up as the view of the last LoginFragment attached. If there is none it stays null,
        // and the lines below throw.
        View form = null;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginFragment) form = fragment.getView();
        }
        ((EditText) form.findViewById(R.id.login_user_name)).setText("buyer@storefront.example");
        ((EditText) form.findViewById(R.id.login_password)).setText("secret123");
        form.findViewById(R.id.login_submit).performClick();
        // Sign-in answers on a request thread, so this waits for both the logged-in state and the
        // access token.
        await(() -> users.isLogined() && app.base.AppGlobals.getAccessToken() != null);
    }

    /** The activity the link resolves to, created and resumed. */
    @SuppressWarnings("unchecked")
    static Activity open(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        // setPackage limits resolution to the app's own activities; if none handles the link, this
        // throws.
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // The explicit class name makes the built activity receive the same intent the system
        // would deliver.
        intent.setClassName(app, name);
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
    }

    /** Runs the main looper until the condition holds (requests answer on their own threads), at most 30 s. */
    static void await(BooleanSupplier done) {
        // A 30000 ms deadline. On timeout it returns without failing, so callers assert
        // afterwards.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // One last idle runs work posted by the step that met the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
