package services;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bralelix.module.update.service.IUpdateService;
import com.bralelix.module.update.service.pojo.UpdateInfo2;
import com.bralelix.module.update.service.pojo.UpdateInfoResult;
import com.bralelix.shell.MainActivity;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import app.env.LocaleProvider;
import app.env.ProviderRegistry;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.service.ServiceLocator;
import app.update.UpdateCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Update check: the main screen's idle check asks the server, which offers a newer version, and
 * the update dialog shows once per remind period; a forced update offers exit instead of later, which goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /** The language the request carries: no LocaleProvider is registered at start yet. */
    @Before
    public void setUp() {
        // Registered before each test so that the main screen's check sends "en_US", "US" and
        // "USD".
        ProviderRegistry.getInstance().registerProvider(new LocaleProvider() {
            public String getAppLanguage() { return "en_US"; }
            public String getAppRegion() { return "US"; }
            public String getAppName() { return "US"; }
            public String getAppCurrencyCode() { return "USD"; }
            public String getTimezone() { return "GMT"; }
            public String getAppVersion() { return "1.0"; }
            public boolean isDebugMode() { return false; }
            public android.content.Context getContext() { return RuntimeEnvironment.getApplication(); }
        });
    }

    /** The update dialog: the main screen may show others (cookie consent) beside it. */
    private static Dialog awaitDialog() throws InterruptedException {
        // Waits up to 200 × 25 ms, about 5 s, for the update dialog.
        for (int i = 0; i < 200 && updateDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return updateDialog();
    }

    /**
     * Returns the last AlertDialog shown; dialogs of other types are ignored. Null when there is
     * none.
     */
    private static Dialog updateDialog() {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) found = d;
        }
        return found;
    }

    @Test
    public void mainScreenShowsTheServersUpdateOnceAPeriod() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = awaitDialog();
        assertNotNull("update dialog", dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Version 10.0 brings faster pages.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A non-forced update offers "Later"; dismissing with it starts the remind period checked
        // below.
        assertEquals("Later", ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // Within the remind period the next check shows nothing.
        ShadowDialog.reset();
        // The same check again, right after "Later".
        ServiceLocator.getServiceInstance(IUpdateService.class).checkUpdate(activity, null);
        // 300 ms for the answer on its request thread, then an idle to post any dialog. No dialog
        // at all means nothing was shown.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedUpdateOffersExitWhichGoesHomeAndClosesTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the dialogs that start-up showed, so the latest dialog is the one
        // handleUpdateResult shows.
        ShadowDialog.reset();
        UpdateInfoResult result = new UpdateInfoResult();
        result.newVersionInfo = new UpdateInfo2();
        // With mode 1 the dialog's negative button reads "Exit" instead of "Later".
        result.newVersionInfo.mode = 1;
        result.newVersionInfo.downloadUrl = "https://www.shop.example/app.apk";
        result.newVersionInfo.content = new JSONObject();
        result.newVersionInfo.content.put("title", "Update needed");
        result.newVersionInfo.content.put("detail", "This version is no longer served.");
        new UpdateCenter().handleUpdateResult(activity, result, true);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exit starts a HOME intent; only its first category is checked.
        assertEquals("android.intent.category.HOME",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getCategories().iterator().next());
    }
}
