package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.config2.ConfigInfo;
import app.config2.ConfigManager;
import com.welteria.module.navigation.DispatcherActivity;
import server.ServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test; left out of the normal run): boots MainApplication, launches the
 * launcher activity, or with -Dlink=URL the activity a VIEW intent of that link resolves to (a
 * dispatcher's: the one it opens), prints the window's view tree with its texts (and a dialog's
 * shown over it) and saves the window as target/screen.png.
 *
 *   mvn -B -q test -Dtest=Start [-Dlink=https://www.shop.example/wishlist.html] [-Dtab=myaccount]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The app's server is the stand-in on loopback: the environment config's gateway (cosmos)
        // domain points at it, as in the tests.
        String server = ServerStandIn.get().start();
        ConfigManager config = ConfigManager.getInstance();
        // Same swap as in the share tests: the primary key and the app config are kept.
        config.setConfig(ConfigInfo.builder().withPrimaryKey(config.getConfigInfo().getPrimaryKey())
                .withSecondaryKey(server).build(), config.getAppConfig());
        System.out.println("Server stand-in: " + server);
        String link = System.getProperty("link");
        Intent intent;
        // An empty -Dlink counts as no link, and the launcher activity is opened.
        if (link != null && !link.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // BROWSABLE plus the app's own package limit resolution to this app's activities that
            // take web links. With no match it prints and returns without failing.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                System.out.println("No activity of the app opens " + link);
                return;
            }
            // An explicit component, because the activity class is loaded from its name below.
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        // -Dtab reaches the activity as the "tabName" extra on either kind of intent.
        if (System.getProperty("tab") != null) intent.putExtra("tabName", System.getProperty("tab"));
        System.out.println("Intent: " + intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs the work posted during setup, so any start a dispatcher makes is queued before the
        // loop reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // A dispatcher (a link's pass-through screen) hands the link to Nav: show what it opened.
        while (activity instanceof DispatcherActivity) {
            // A dispatcher may start through the application context or through itself, so both
            // queues are checked, the application's first. The loop ends on the first activity
            // that is no longer a dispatcher, or when neither queue holds a start with a
            // component.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            System.out.println("Opened: " + next);
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("Activity: " + activity.getClass().getName());
        print(root, "");
        // The latest dialog is printed only while it is still showing over the window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView(), "");
        }

        int width = root.getWidth();
        int height = root.getHeight();
        // Bitmap.createBitmap rejects a zero width or height, so a window that was never laid out
        // still gives a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        // Creates target/ when it does not exist yet.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath() + " (" + width + "x" + height + ")");
    }

    /**
     * Prints one line per visible view, indented two spaces per level, as: class name, " #" and
     * the id name, the text in quotes, the content description in brackets, and "(selected)".
     * Hidden views are skipped together with their children.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // An id created in code has no entry name and throws; the line is then printed without
            // an id.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
                // an id without a resource name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getContentDescription() != null) {
            line.append(" [").append(view.getContentDescription()).append(']');
        }
        if (view.isSelected()) {
            line.append(" (selected)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
