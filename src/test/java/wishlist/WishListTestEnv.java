package wishlist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bralelix.shell.MainActivity;
import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;
import com.oblalio.module.user.service.IUserService;
import com.welteria.welteria.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.login.ui.LoginFragment;
import app.service.ServiceLocator;

import static org.robolectric.Shadows.shadowOf;

/** Signs in and opens the wish list the way a user does; finds what the screen shows. */
public final class WishListTestEnv {
    private WishListTestEnv() {
    }

    /** Signs in through the login page the user service opens (the server's buyer 1001). */
    public static void signIn() throws Exception {
        signIn("buyer@storefront.example");
    }

    /** Signs in through the login page as the server's user with that email. */
    static void signIn(String email) throws Exception {
        // A bare activity, only so the user service can start its login page from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getServiceInstance(IUserService.class).showLoginPage(host, null);
        // The login page is not launched; its intent is taken from the host and built below. If
        // nothing was started, this is null.
        signIn(shadowOf(host).getNextStartedActivity(), email);
    }

    /** Signs in on the login page that the intent opens. */
    static void signIn(Intent started, String email) throws Exception {
        IUserService users = ServiceLocator.getServiceInstance(IUserService.class);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        // Lets pending fragment work run so the login fragment has its view.
        shadowOf(Looper.getMainLooper()).idle();
        View form = null;
        // If no LoginFragment is found, form stays null and the lookups below throw.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginFragment) {
                form = fragment.getView();
            }
        }
        ((EditText) form.findViewById(R.id.login_user_name)).setText(email);
        ((EditText) form.findViewById(R.id.login_password)).setText("secret123");
        form.findViewById(R.id.login_submit).performClick();
        // Login ends asynchronously, so this waits on the user service's state rather than on the
        // page.
        await(users::isLogined);
    }

    /** The /wishlist.html link, opened as a browsable intent: the main screen's wishlist tab. */
    public static MainActivity openWishList() {
        // A browsable view intent with the link, as another app would send it; the main screen
        // picks the tab from it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/wishlist.html"));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (at most 30 s: a loaded machine is slow). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // On timeout it returns without failing; the caller's asserts then report what is missing.
        long end = System.currentTimeMillis() + 30000;
        // The condition is checked before each idle, so a condition that already holds costs no
        // wait.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs work posted by the step that met the condition before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown also needs every ancestor visible, so texts inside hidden parents are skipped.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        // Parent before children, children in order, so the list follows the tree's order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The shown view whose text is the given one, or null. */
    public static TextView find(View view, String text) {
        // Whole-text match; contentEquals compares the CharSequence without converting it.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (the RecyclerView's child) that shows the text. */
    static ViewGroup row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs to the view whose parent is the RecyclerView; null if the text is not shown or
        // not inside a list.
        while (view != null && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return (ViewGroup) view;
    }

    /** The first view of the type in the group that has a click listener. */
    static <T extends View> T clickable(View view, Class<T> type) {
        // Depth first, so an outer matching view wins over ones inside it.
        if (type.isInstance(view) && view.hasOnClickListeners()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = clickable(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the list shows, in order. */
    static List<String> names(Activity activity, String... names) {
        List<String> shown = texts(activity);
        List<String> out = new ArrayList<>();
        // The order is that of the screen, not of the names given; a name shown twice is listed
        // twice.
        for (String text : shown) {
            for (String name : names) {
                if (name.equals(text)) {
                    out.add(text);
                }
            }
        }
        return out;
    }
}
