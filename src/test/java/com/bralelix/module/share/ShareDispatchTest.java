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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.share.module.launch.helper.ShareLauncher;

/**
 * The share sheet's chosen target goes through the dispatch registry: the copy marker copies the
 * text, Facebook without the Facebook module and any other app get the intent started as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDispatchTest {

    private static Intent target(String pkg) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Summer Floral Dress https://s.example/abc");
        intent.setClassName(pkg, pkg);
        return intent;
    }

    @Test
    public void eachTargetGoesToItsDispatcher() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        ShareLauncher.getInstance().startShareIntent(activity, target("pkname_copy_to_clipboard"));
        assertEquals("Summer Floral Dress https://s.example/abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull("copying starts nothing", shadowOf(activity).getNextStartedActivity());

        ShareLauncher.getInstance().startShareIntent(activity, target("com.facebook.katana"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", started.getComponent().getPackageName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ShareLauncher.getInstance().startShareIntent(activity, target("org.telegram.messenger"));
        assertEquals("org.telegram.messenger", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // an empty text leaves the clipboard as it was
        Intent empty = target("pkname_copy_to_clipboard").putExtra(Intent.EXTRA_TEXT, "");
        ShareLauncher.getInstance().startShareIntent(activity, empty);
        assertFalse(clipboard.getPrimaryClip().getItemAt(0).getText().toString().isEmpty());
    }
}
