package com.welteria.module.address;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.bralelix.shell.MainApplication;
import com.welteria.module.address.service.IAddressService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.currency.CurrencyManager;
import app.prefs.PreferenceManager2;
import app.region.CountryManager;
import app.region.LanguageManager;
import app.service.ServiceLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First start: InitAddressTask hands the app to the address service, which takes country, currency
 * and language from the device locale and the bundled address data, once.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressFirstStartTest {

    /** What InitAddressTask runs at start, on an install that has not been set up yet. */
    private static Application firstStart() {
        Application app = RuntimeEnvironment.getApplication();
        // The address service and the start tasks come from MainApplication; with another
        // application class the service lookup below would not find them.
        assertTrue(app instanceof MainApplication);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the flag makes init behave as on a fresh install; the last assertion checks it
        // is set again.
        PreferenceManager2.getInstance().putBoolean("_sp_init_address", false);
        ServiceLocator.getServiceInstance(IAddressService.class).init((Context) app);
        // Idle again so anything init posted to the main looper has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void firstRunSetsCountryCurrencyAndLanguageFromTheDevice() {
        Application app = firstStart();

        // The fr-rFR qualifier is the device locale that init reads.
        assertEquals("FR", CountryManager.getInstance().getCountryCode());
        assertEquals("France", CountryManager.getInstance().getCountryName());
        assertEquals("EUR", CurrencyManager.getInstance().getAppCurrencyCode());
        assertEquals("fr_FR", LanguageManager.getInstance().getAppLanguage());
        assertEquals("fr", app.getResources().getConfiguration().locale.getLanguage());
        assertTrue(PreferenceManager2.getInstance().getBoolean("_sp_init_address", false));
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void unknownDeviceCountryFallsBackToFranceEuroAndEnglish() {
        // The ja-rJP device country has no match, so the fallback values are used.
        firstStart();

        assertEquals("FR", CountryManager.getInstance().getCountryCode());
        assertEquals("EUR", CurrencyManager.getInstance().getAppCurrencyCode());
        // the language keeps the app country: English in France
        assertEquals("en_FR", LanguageManager.getInstance().getAppLanguage());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void laterStartsKeepTheSavedCountry() {
        Application app = firstStart();
        assertEquals("DE", CountryManager.getInstance().getCountryCode());
        // Stands for the user changing country after the first start; the saved flag is now true.
        CountryManager.getInstance().setCountry("ES", "Spain");

        // A second init must keep the saved country rather than read the device again.
        ServiceLocator.getServiceInstance(IAddressService.class).init((Context) app);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ES", CountryManager.getInstance().getCountryCode());
        assertEquals("Spain", CountryManager.getInstance().getCountryName());
    }
}
