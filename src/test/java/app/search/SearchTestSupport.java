package app.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bralelix.shell.MainActivity;
import com.taobao.android.muise_sdk.ui.MUSView;
import com.welteria.module.search.impl.activate.SearchActivateActivity;
import com.welteria.module.search.impl.srp.SearchResultActivity;

import org.robolectric.Robolectric;

import app.core.ids.ViewIds;
import server.ServerStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Goes the user's way to a search, waits for the background searches and reads the texts a screen shows. */
public final class SearchTestSupport {
    private SearchTestSupport() {
    }

    /**
     * Polls up to 600 times, 25 ms apart (about 15 s plus looper work). It drains the main looper
     * before each check so posted UI work runs. It returns false on timeout or interrupt, and
     * callers assert the result.
     */
    static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** The main screen on its Category tab, as the user taps it. */
    static Activity categoryTab() {
        // the stand-in serves the template files its answers name, as under the start command
        ServerStandIn.get().start();
        // Opens with no tab extra, then taps the Category tab. It returns only once Dresses is
        // shown, so the categories have loaded.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.welteria.welteria.R.id.tab_category).performClick();
        org.junit.Assert.assertTrue(await(() -> find(main.getWindow().getDecorView(), "Dresses") != null));
        return main;
    }

    /** The search door as the user opens it: the Category tab's search bar. */
    public static Activity door() {
        Activity main = categoryTab();
        // The search bar only starts the door's intent, which Robolectric records without
        // launching. The door is built from that intent.
        main.findViewById(ViewIds.NAVIGATION_BAR).performClick();
        return Robolectric.buildActivity(SearchActivateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Types the keyword into the door and presses Enter: the page that Nav opens for it. */
    public static Intent submit(Activity door, String keyword) {
        EditText input = door.findViewById(ViewIds.searchInput);
        input.setText(keyword);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Null when Enter started nothing, for example for a blank keyword.
        return shadowOf(door).getNextStartedActivity();
    }

    public static Activity open(Intent results) {
        return Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
    }

    /** The texts that the results list's rendered cells show, in list order. */
    static List<String> cells(Activity page) {
        List<String> out = new ArrayList<>();
        // A missing list gives an empty result instead of failing, so await can keep polling until
        // the page has one.
        ViewGroup list = page.findViewById(com.welteria.welteria.R.id.libsf_srp_header_list_recycler);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            for (View view : all(list.getChildAt(i))) {
                // Only texts inside template views (MUSView) count, which keeps the page's native
                // texts out of the cell list.
                if (view instanceof MUSView) {
                    out.addAll(texts(view));
                }
            }
        }
        return out;
    }

    /** A tap on the view, which its nearest clickable parent takes. */
    static void tap(View view) {
        // Climbs until it meets a clickable view or the top. If none is clickable, the top view
        // gets the click.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, with each view listed before its descendants.
     */
    static List<View> all(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /**
     * Depth-first, and the first exact match wins. Returns null if there is none. Unlike texts,
     * hidden views are searched too.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        // Hidden subtrees and empty texts are left out, so lists match what the screen shows.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
