package com.welteria.module.cylara;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bralelix.global.arch.material.enhanced.bottomnavigation.BottomNavigationView;
import com.bralelix.shell.MainActivity;
import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;
import com.oblalio.module.user.service.IUserService;
import com.welteria.welteria.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.login.ui.LoginFragment;
import app.service.ServiceLocator;

import static org.robolectric.Shadows.shadowOf;

/** Signs in, opens links as the app resolves them, waits for the request threads, reads screens. */
final class CartTestEnv {
    /**
     * The bag's link. open() resolves it to an activity as the app's intent filters do.
     */
    static final String BAG = "https://www.shop.example/trade/shoppingbag.html";

    private CartTestEnv() {
    }

    /** Signs in through the login page the user service opens, as a user would. */
    static void signIn() throws Exception {
        // Drains work posted at startup before the user service is used.
        shadowOf(Looper.getMainLooper()).idle();
        IUserService users = ServiceLocator.getServiceInstance(IUserService.class);
        // A plain host activity. showLoginPage only records the start of the login page, which is
        // then built here from that intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        users.showLoginPage(host, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View form = null;
        // The form is the view of the LoginFragment. If none is found, form stays null and the
        // lookups below throw.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginFragment) {
                form = fragment.getView();
            }
        }
        ((EditText) form.findViewById(R.id.login_user_name)).setText("buyer@storefront.example");
        ((EditText) form.findViewById(R.id.login_password)).setText("secret123");
        form.findViewById(R.id.login_submit).performClick();
        // signed in once the session reached the gateway
        await(() -> users.isLogined() && app.base.AppGlobals.getAccessToken() != null);
    }

    /** The activity a VIEW intent of the link resolves to, created and resumed. */
    static Activity open(String link) throws Exception {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    static Activity open(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        intent.setPackage(app.getPackageName());
        // setPackage limits resolution to the app's own activities. If nothing matches,
        // resolveActivity returns null and this line throws.
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // An explicit class, so the built activity gets the same intent it was resolved from.
        intent.setClassName(app, name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // Every open replaces this, opensHomeTab included, so pause and resume act on the page
        // opened last.
        controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /** Whether the intent opens the main screen with its home tab selected and shown. */
    static boolean opensHomeTab(Intent intent) throws Exception {
        Activity main = open(intent);
        // Lets the fragment transactions of the main screen run before the tab is read.
        shadowOf(Looper.getMainLooper()).idle();
        if (!(main instanceof MainActivity)) return false;
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation_view);
        // The home fragment's tag is the tab's id as a decimal string.
        Fragment home = ((MainActivity) main).getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_home));
        return bar.getSelectedItemId() == R.id.tab_home && home != null && home.isVisible();
    }

    /** The controller of the activity last opened, to pause and resume it. */
    static org.robolectric.android.controller.ActivityController<? extends Activity> controller;

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 10 s deadline. A timeout returns without failing, so the assertion after each await is
        // what reports it.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // A real sleep lets the request threads progress between looper drains.
            Thread.sleep(10);
        }
        // One more drain even when the condition already holds, so await(() -> true) works as a
        // plain drain.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the page down as a finger would: the refresh layout tells its listener. */
    static void pull(View refreshLayout) throws Exception {
        // Reads the private listener field by reflection and calls onRefresh directly, without a
        // touch gesture. A renamed field throws NoSuchFieldException.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(refreshLayout)).onRefresh();
    }

    /** The texts of the visible text views, in screen order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Hidden or gone views are skipped with their whole subtree, and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The bag list's row (a direct child of the list) that shows this text, or null. */
    static View row(View root, String text) {
        View view = viewWithText(root, text);
        // Climbs parents until the direct child of a RecyclerView. Returns null when the text is
        // missing or not inside a list.
        while (view != null && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** The visible view showing exactly this text, or null. */
    static View viewWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Exact text match. The first match in depth-first order wins.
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
