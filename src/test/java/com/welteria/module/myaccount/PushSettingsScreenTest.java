package com.welteria.module.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Switch;
import android.widget.TextView;

import com.bralelix.service.nav.Nav;
import com.bralelix.shell.MainActivity;
import com.welteria.module.myaccount.ui.PushNotificationActivity;
import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ServerStandIn;

/**
 * The push settings screen (My Account's Notifications item): opened by its link, it shows the
 * link's banner and the system's notification state, and its switch opens the system settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsScreenTest {

    @Test
    public void notificationsLinkOpensTheScreenThatFollowsTheSystemSetting() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The banner image is an address on the ServerStandIn server.
        String image = ServerStandIn.get().url("/img/p1001.jpg");
        // The image, title and subTitle parameters fill the banner. Nav routes this https link to
        // PushNotificationActivity.
        Nav.from(main).toUri("https://www.shop.example/app/pushNotification.htm?image=" + image + "&title=Deals&subTitle=Daily");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PushNotificationActivity.class.getName(), opened.getComponent().getClassName());

        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Set before setup so the screen reads the disabled state when it is created.
        shadowOf(notifications).setNotificationsEnabled(false);
        ActivityController<PushNotificationActivity> controller = Robolectric.buildActivity(PushNotificationActivity.class, opened).setup();
        PushNotificationActivity screen = controller.get();
        // The link carries a banner, so the banner's view shows.
        assertTrue(screen.findViewById(R.id.rl_bg).isShown());
        assertEquals("Deals", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Daily", ((TextView) screen.findViewById(R.id.tv_subTitle)).getText().toString());
        Switch toggle = screen.findViewById(R.id.notificationSwitch);
        assertFalse(toggle.isChecked());

        // The switch does not change the setting itself; it sends the user to the system's
        // settings page.
        toggle.performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // back from the system settings with notifications turned on
        shadowOf(notifications).setNotificationsEnabled(true);
        // The switch follows the system state only once the screen resumes.
        controller.pause().resume();
        assertTrue(toggle.isChecked());
    }
}
