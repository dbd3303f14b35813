package services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import com.alibaba.aliexpress.featuremanager.DialogInstallPresenter;
import com.alibaba.aliexpress.featuremanager.FeatureLoadingActivity;
import com.alibaba.aliexpress.featuremanager.FeatureManager;
import com.bralelix.service.nav.Nav;
import com.bralelix.shell.MainActivity;
import com.ut.mini.UTAnalytics;
import com.welteria.module.webview.SimpleWebViewActivity;
import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.splitinstall.SplitInstallRequest;

/**
 * Feature install screen: it asks to install the feature (the web core "ucSo" that the start
 * registers); Play refuses here (not installed from the store), so the page shows the failure with
 * a retry and, when left, does not go on to its target.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureInstallTest {

    @Test
    public void refusedInstallShowsTheFailureAndRetryAndKeepsTheTargetClosed() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FeatureLoadingActivity.class)
                .putExtra(FeatureLoadingActivity.EXTRA_feature, "ucSo")
                .putExtra(FeatureLoadingActivity.EXTRA_commandUrl, "https://www.storefront.example/promo.htm");
        FeatureLoadingActivity page = Robolectric.buildActivity(FeatureLoadingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Loading Web engine", String.valueOf(page.getTitle()));
        assertEquals("Web engine could not be installed", ((TextView) page.findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.button).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
        assertFalse(page.isFinishing());

        // retry asks again, with the same answer
        page.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Web engine could not be installed", ((TextView) page.findViewById(R.id.text)).getText().toString());

        page.finish();
        assertNull("nothing installed, so the target does not open", shadowOf(page).getNextStartedActivity());
    }

    /** A dialog presenter on a page shows the refused install in an error dialog. */
    @Test
    public void dialogPresenterShowsTheRefusedInstall() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DialogInstallPresenter presenter = new DialogInstallPresenter(page) {};
        FeatureManager.getInstance(page).execute(SplitInstallRequest.newBuilder().addModule("ucSo").setListener(presenter).build());
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Web engine could not be installed", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void withoutAFeatureThePageClosesAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        FeatureLoadingActivity page = Robolectric.buildActivity(FeatureLoadingActivity.class,
                new Intent(app, FeatureLoadingActivity.class)).setup().get();
        assertTrue(page.isFinishing());
    }

    /** A bundle install's web page checks the web core feature, falls back to the system web view and asks Play for it. */
    @Test
    public void webPageOfABundleInstallAsksToInstallTheWebCore() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().splitSourceDirs = new String[]{"split_config.en.apk"};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) ;

        Nav.from(main).toUri("https://www.storefront.example/promo.htm");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(SimpleWebViewActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, String> usage = hit("featureUsage");
        assertNotNull(usage);
        assertTrue(usage.toString(), usage.toString().contains("needInstall=1") && usage.toString().contains("installed=0"));
        // Play refuses here (not installed from the store): the install is reported failed
        Map<String, String> install = hit("featureInstall");
        assertNotNull(install);
        assertTrue(install.toString(), install.toString().contains("splits=ucSo") && install.toString().contains("status=FAILED"));
    }

    private static Map<String, String> hit(String event) {
        Map<String, String> found = null;
        for (Map<String, String> h : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            if (event.equals(h.get("ARG1"))) found = h;
        }
        return found;
    }
}
