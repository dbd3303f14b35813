package share;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.bralelix.module.share.ui.AEShareV2Activity;
import com.bralelix.service.nav.Nav;
import com.bralelix.shell.MainActivity;

import app.config2.ConfigInfo;
import app.config2.ConfigManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the share tests share: a signed-in user with one installed app, the main screen, the share link, the panel. */
final class ShareTestEnv {
    static final String LINK = "shopapp://app/share?title=Summer%20Floral%20Dress"
            + "&url=https%3A%2F%2Fwww.shop.example%2Fitem%2F1001.html&bizType=welteria_detail&spreadType=share";

    private ShareTestEnv() {
    }

    /** Starts the server stand-in, signs the user in, installs the app that takes the type, opens the main screen. */
    static MainActivity start(String pkg, String activityName, String label, String type) throws Exception {
        // the environment config's server is the stand-in (uploads go there)
        ConfigManager config = ConfigManager.getInstance();
        // Only the secondary key changes, to the address start() returns; the primary key and the
        // app config are kept as they were.
        config.setConfig(ConfigInfo.builder().withPrimaryKey(config.getConfigInfo().getPrimaryKey())
                .withSecondaryKey(ServerStandIn.get().start()).build(), config.getAppConfig());
        // Signs in user 20001 with session sid-20001, so share content requests run as a signed-in
        // user.
        GdmNetConfig.switchUser(RuntimeEnvironment.getApplication(), "20001", "sid-20001", "20001");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = pkg;
        app.activityInfo.name = activityName;
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = pkg;
        app.nonLocalizedLabel = label;
        // Registered for ACTION_SEND with the given type, so a query for send targets of that type
        // finds the app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), app);
        // A launcher entry restricted to the package, so a launch query for pkg resolves as well.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), app);
        PackageInfo installed = new PackageInfo();
        installed.packageName = pkg;
        installed.applicationInfo = app.activityInfo.applicationInfo;
        // Also installed as a package, so a check for whether it is installed finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * Runs 30 rounds of 100 ms looper time and 20 ms real sleep: 3 s of simulated time and about
     * 0.6 s of wall time. Work posted back to the main thread from other threads can land in
     * between.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Collects the texts of visible views depth first into out and returns it; a view that is not
     * VISIBLE hides its whole subtree.
     */
    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Returns the first TextView, depth first, whose text equals the given text exactly, or null;
     * unlike texts, hidden views are searched too.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The panel is the DialogFragment tagged "share", and its views live in the dialog's window,
     * not the activity's. This fails with an exception when it is not shown.
     */
    static View panel(AEShareV2Activity activity) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share"))
                .getDialog().getWindow().getDecorView();
    }

    /** Opens the link from the main screen; returns the share activity that it starts. */
    static AEShareV2Activity openLink(MainActivity main, String link) throws Exception {
        // Without clearing, an earlier start could be taken for this link's.
        shadowOf(main).clearNextStartedActivities();
        Nav.from(main).toUri(link);
        idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull("the share link starts the panel", started);
        assertEquals(AEShareV2Activity.class.getName(), started.getComponent().getClassName());
        AEShareV2Activity activity = Robolectric.buildActivity(AEShareV2Activity.class, started).setup().get();
        idle();
        return activity;
    }

    /** Taps a channel of the panel; returns what it starts. */
    static Intent tap(AEShareV2Activity activity, String channel) throws Exception {
        ((View) withText(panel(activity), channel).getParent()).performClick();
        idle();
        // Only starts made by the share activity count; null when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }
}
