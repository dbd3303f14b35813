package com.welteria.module.address;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.global.locale.region.model.Region;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.geo.LocaleManager;
import app.locale.prefs.LocalePrefs;
import app.region.CountryManager;
import app.region.LanguageManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * App language (LanguageManager) and locale lookup (LocaleManager).
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageAndLocaleTest {

    @Test
    public void changeLanguageAppliesTheLocaleAndBroadcastsOnce() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // The app country is set first, since the saved language takes the country from it.
        CountryManager.getInstance().setCountry("DE", "Germany");
        List<String> actions = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter("language_changed_broadcast_event"));

        // Both calls resolve to de_DE, and only one broadcast is seen for the two.
        LanguageManager.getInstance().changeLanguage("de_AT", app.getResources());
        LanguageManager.getInstance().changeLanguage("de_DE", app.getResources());
        shadowOf(Looper.getMainLooper()).idle();

        // the saved language keeps the app country, not the one passed in
        assertEquals("de_DE", LanguageManager.getInstance().getAppLanguage());
        assertEquals("de", LanguageManager.getInstance().getLocale().getLanguage());
        assertEquals("de", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals(1, actions.size());
    }

    @Test
    @Config(qualifiers = "es-rES")
    public void localeLookupFallsBackFromCacheToPreferencesToTheSystem() {
        Context app = RuntimeEnvironment.getApplication();
        // A fresh instance starts with an empty cache, so the lookup reaches the system.
        LocaleManager locale = new LocaleManager();

        // nothing cached or saved: the system's values, saved for next time
        assertEquals("es", locale.getLanguage(app));
        assertEquals("ES", locale.getRegion(app));
        assertEquals("EUR", locale.getCurrency(app));
        // The system region is saved under this key for next time.
        assertEquals("ES", LocalePrefs.getString(app, "sp_region_string_key"));

        // a saved value is read before the system's
        LocalePrefs.putString(app, "sp_currency_string_key", "USD");
        // A new instance is needed: the first one still holds EUR in its cache, which wins over
        // the saved USD.
        assertEquals("USD", new LocaleManager().getCurrency(app));

        // Only the region changes; language and currency in the query come from the first
        // instance's cache, so currency stays EUR.
        locale.setRegion(app, new Region("FR"));
        assertEquals("region=FR&lang=es&currency=EUR&tz=" + locale.getTimeZone(app), locale.localeQuery);
    }
}
