package com.alibaba.global.payment;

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

/** Signs in, opens links as the app resolves them, waits for the request threads, reads screens (the payment and payment-sdk parts' tests). */
public final class PaySdkTestEnv {
    /**
     * The app's intent filters resolve this link to the cashier.
     */
    public static final String CASHIER = "https://www.shop.example/trade/secondpayment.htm?cashierRequestToken=demo-token";

    private PaySdkTestEnv() {
    }

    /** Signs in through the login page the user service opens, as a user would. */
    public static void signIn() throws Exception {
        // the card gateway's addresses are the server stand-in's HTTP side (as the start command has it)
        server.ServerStandIn.get().start();
        // Runs what the start posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        IUserService users = ServiceLocator.getServiceInstance(IUserService.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        users.showLoginPage(host, null);
        // Robolectric only records the login page's start, so it is built from that intent below.
        Intent started = shadowOf(host).getNextStartedActivity();
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View form = null;
        // If no LoginFragment is found, form stays null and the next line throws.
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
    public static Activity open(String link) throws Exception {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public static Activity open(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package limits resolution to this app. If nothing matches, resolveActivity returns
        // null and this throws.
        intent.setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        intent.setClassName(app, name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup creates, starts and resumes the activity. The controller is kept so a test can
        // pause or resume it.
        controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /** The controller of the activity last opened, to pause and resume it. */
    public static org.robolectric.android.controller.ActivityController<? extends Activity> controller;

    /**
     * Runs the main looper until the condition holds. The requests answer on their own threads, so
     * this only idles the looper; the deadline is generous for a loaded machine.
     */
    public static void await(BooleanSupplier done) {
        // Gives up after 60 s without failing; callers assert the condition themselves afterwards.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // A last idle runs whatever the final check or the answers posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many calls of this API the server stand-in has received so far. */
    public static int answered(String api) {
        return (int) server.ServerStandIn.get().received().stream().filter(r -> api.equals(r.api)).count();
    }

    /**
     * Waits until the server stand-in has received this many calls of this API and no call is
     * still on its way back (the answers have reached the main looper, which await idles), then
     * asserts that the calls came.
     */
    public static void awaitAnswered(String api, int count) {
        // The count must be reached and no answer may still be on its way to the looper.
        await(() -> answered(api) >= count && !callsInFlight());
        awaitQuiet();
        // await does not throw on timeout, so the count is checked here.
        if (answered(api) < count) {
            throw new AssertionError(api + " called " + answered(api) + " times, not " + count);
        }
    }

    /** Waits until no gateway call is on its way back (their answers have reached the main looper). */
    public static void awaitQuiet() {
        await(() -> !callsInFlight());
        // once more a moment later: a pool thread between its task and the task's listener shows no gateway frame
        try {
            // Gives a pool thread time to reach the listener, where it shows gateway frames again.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        await(() -> !callsInFlight());
    }

    /**
     * Whether a gateway call is still running: the mtop stand-in's own threads, or a pool thread
     * inside the gateway (the payment SDK's calls go through the app's network tasks).
     */
    private static boolean callsInFlight() {
        // Scans every live thread's stack; a single match means a call is in flight.
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey().getName().startsWith("mtop-") && e.getKey().isAlive()) return true;
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().equals("mtopsdk.mtop.intf.MtopBuilder")
                        || frame.getClassName().startsWith("app.wua.ocean.")) return true;
            }
        }
        return false;
    }

    /** The texts of the visible text views, in screen order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // GONE or INVISIBLE views hide their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps the text as a finger would: the nearest view around it that listens to clicks gets it. */
    public static void tap(View root, String text) {
        View view = scrollTo(root, text);
        // Walks up the parents to the first view with a click listener. If none is found, the tap
        // fails with the screen's texts.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) throw new AssertionError("nothing to tap at " + text + " in " + texts(root));
        view.performClick();
    }

    /** The view showing this text, after scrolling the page down to it as a user does (null when there is none). */
    public static View scrollTo(View root, String text) {
        View view = viewWithText(root, text);
        // Scrolls every RecyclerView by 400 px up to 5 times, so at most 2000 px down.
        for (int i = 0; view == null && i < 5; i++) {
            for (androidx.recyclerview.widget.RecyclerView list : views(root, androidx.recyclerview.widget.RecyclerView.class)) {
                list.scrollBy(0, 400);
            }
            shadowOf(Looper.getMainLooper()).idle();
            view = viewWithText(root, text);
        }
        return view;
    }

    /** The visible view showing exactly this text, or null. */
    public static View viewWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // The match is exact and is made against the CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible views of this type under the root, in screen order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        gather(root, type, out);
        return out;
    }

    private static <T extends View> void gather(View view, Class<T> type, List<T> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) gather(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

    /** Types into the field as a user does: focus, text, then focus moves on to the next field. */
    public static void type(EditText field, String text, View next) {
        field.requestFocus();
        field.setText(text);
        // Moving the focus on triggers the field's focus-loss check; the idle runs what it posted.
        next.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cashier's submits (the pay button's f1.async calls) the server has received. */
    public static List<com.alibaba.fastjson.JSONObject> submits() {
        List<com.alibaba.fastjson.JSONObject> out = new ArrayList<>();
        // Iterates over a copy, so a call arriving on a request thread does not change the list
        // mid-loop.
        for (server.ApiRequest r : new ArrayList<>(server.ServerStandIn.get().received())) {
            com.alibaba.fastjson.JSONObject params = "mtop.global.payment.f1.async".equals(r.api) ? r.jsonParam("params") : null;
            // A missing operator becomes "null", which does not start with payButton, so it is
            // skipped.
            if (params != null && String.valueOf(params.getString("operator")).startsWith("payButton")) out.add(params);
        }
        return out;
    }
}
