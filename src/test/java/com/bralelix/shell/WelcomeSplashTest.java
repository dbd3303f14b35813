package com.bralelix.shell;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Welcome splash: shown on the first start after install (WELCOME, then NOTIFYME), not on the
 * next start once dismissed.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeSplashTest {

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void splashShowsOnFirstStartOnly() {
        MainActivity first = launch();
        View splash = first.findViewById(R.id.splash_title);
        assertNotNull(splash);
        assertEquals("Say hello to Welteria", ((TextView) splash).getText().toString());
        Button primary = first.findViewById(R.id.splash_primary);
        Button secondary = first.findViewById(R.id.splash_secondary);
        assertEquals("Start shopping", primary.getText().toString());
        assertEquals(View.GONE, secondary.getVisibility());

        // The primary button moves the same title view from WELCOME to NOTIFYME and reveals the
        // secondary button.
        primary.performClick();
        assertEquals("Don't miss the good stuff", ((TextView) splash).getText().toString());
        assertEquals("Maybe later", secondary.getText().toString());
        assertEquals(View.VISIBLE, secondary.getVisibility());

        secondary.performClick();
        // Dismissing hides the splash by setting its parent view to GONE.
        assertEquals(View.GONE, ((View) splash.getParent()).getVisibility());

        // A second start in the same test: the dismissal is remembered, so the splash view is not
        // there at all.
        MainActivity next = launch();
        assertNull(next.findViewById(R.id.splash_title));
    }
}
