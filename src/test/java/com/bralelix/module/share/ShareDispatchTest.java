package com.bralelix.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.bralelix.module.facebook.activity.AEFacebookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.share.module.launch.helper.ShareLauncher;

/**
 * The share sheet's chosen target goes through the dispatch registry: the copy marker copies the
 * text, Facebook goes to the Facebook module's share screen, and any other app gets the intent
 * started as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDispatchTest {

    /**
     * Package and class are both set to pkg; pkname_copy_to_clipboard is a marker, not an
     * installed package.
     */
    private static Intent target(String pkg) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Summer Floral Dress https://s.example/abc");
        intent.setClassName(pkg, pkg);
        return intent;
    }

    @Test
    public void eachTargetGoesToItsDispatcher() {
        // A bare Activity is enough as the context the launcher starts from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        ShareLauncher.getInstance().startShareIntent(activity, target("pkname_copy_to_clipboard"));
        assertEquals("Summer Floral Dress https://s.example/abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying only fills the clipboard and starts no activity.
        assertNull("copying starts nothing", shadowOf(activity).getNextStartedActivity());

        ShareLauncher.getInstance().startShareIntent(activity, target("com.facebook.katana"));
        // Facebook goes to the module's own screen, not to the Facebook package.
        assertEquals(AEFacebookActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ShareLauncher.getInstance().startShareIntent(activity, target("org.telegram.messenger"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.telegram.messenger", started.getComponent().getPackageName());
        // Any other package gets its intent started in a new task.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // an empty text leaves the clipboard as it was
        Intent empty = target("pkname_copy_to_clipboard").putExtra(Intent.EXTRA_TEXT, "");
        ShareLauncher.getInstance().startShareIntent(activity, empty);
        // The clipboard still holds the earlier copy, not the empty text.
        assertFalse(clipboard.getPrimaryClip().getItemAt(0).getText().toString().isEmpty());
    }
}
