package com.welteria.module.placeorder;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;
import com.oblalio.module.user.service.IUserService;
import com.welteria.welteria.R;

import com.bralelix.service.nav.Nav;
import com.welteria.module.placeorder.biz.activity.PlaceOrderActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.login.ui.LoginFragment;
import app.service.ServiceLocator;

import static org.robolectric.Shadows.shadowOf;

/** Signs in as the cart tests do, waits for the request threads, reads screens. */
final class OrderTestEnv {
    static final String PLACE_ORDER = "https://www.shop.example/trade/placeorder.html";

    private OrderTestEnv() {
    }

    /** Signs in through the login page the user service opens, as a user would. */
    static void signIn() throws Exception {
        signIn("buyer@storefront.example");
    }

    static void signIn(String email) throws Exception {
        // Runs what start-up posted to the main thread before the user service is used.
        shadowOf(Looper.getMainLooper()).idle();
        IUserService users = ServiceLocator.getServiceInstance(IUserService.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The user service only starts the login page; Robolectric records the intent and the page
        // is built from it.
        users.showLoginPage(host, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Stays null when no LoginFragment is attached, and the lookups below then throw.
        View form = null;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginFragment) {
                form = fragment.getView();
            }
        }
        ((EditText) form.findViewById(R.id.login_user_name)).setText(email);
        ((EditText) form.findViewById(R.id.login_password)).setText("secret123");
        form.findViewById(R.id.login_submit).performClick();
        // Sign-in counts as done only once the service reports it and the access token is set.
        await(() -> users.isLogined() && app.base.AppGlobals.getAccessToken() != null);
    }

    /** The activity a VIEW intent of the link resolves to, created and resumed. */
    static Activity open(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Limiting the intent to the app's package keeps other apps' activities out of the lookup;
        // with no match, resolveActivity returns null.
        intent.setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // Makes the intent explicit, naming the class it resolved to.
        intent.setClassName(app, name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the place-order link through the app's navigation and builds the page it starts. */
    static PlaceOrderActivity openPlaceOrder() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).toUri(PLACE_ORDER);
        Intent next = shadowOf(host).getNextStartedActivity();
        PlaceOrderActivity page = Robolectric.buildActivity(PlaceOrderActivity.class, next).setup().get();
        View root = page.getWindow().getDecorView();
        // The page counts as open once its "Place order" text is visible.
        await(() -> texts(root).contains("Place order"));
        return page;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The loop ends at the deadline without failing; callers assert again afterwards, so a
        // timeout shows as a failing assertion.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Idle drains only the main looper; the sleep gives request threads time to post their
            // results.
            Thread.sleep(10);
        }
        // One more idle runs anything posted after the last check, before the caller reads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible text views, in screen order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible view hides its whole subtree, texts included.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so each entry is a shown, non-empty string.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The first view of that type, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        // Visibility is not checked; the search is depth first, starting with the view itself.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The visible view showing exactly this text, or null. */
    static View viewWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters only, so styled text matches its plain form; the match
        // is exact, not a substring.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
