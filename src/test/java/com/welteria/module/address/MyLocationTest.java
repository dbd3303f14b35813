package com.welteria.module.address;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.service.nav.Nav;
import com.welteria.module.address.ui.MyLocationActivity;
import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.currency.CurrencyManager;
import app.region.CountryManager;
import app.region.LanguageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My Location (opened by https://www.shop.example/app/location.htm): shows the app's country with
 * its currency and language; the country picker lists the server's countries; Update applies the
 * choice, opens home and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLocationTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** My Location opened by its link, for a user in the United States who reads English. */
    private static ActivityController<MyLocationActivity> openMyLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AddressTestEnv.useServerStandIn();
        CountryManager.getInstance().setCountry("US", "United States");
        CurrencyManager.getInstance().setCurrencyCode("USD");
        LanguageManager.getInstance().changeLanguage("en_US", app.getResources());
        assertTrue(Nav.from(app).toUri("https://www.shop.example/app/location.htm"));
        ActivityController<MyLocationActivity> controller =
                Robolectric.buildActivity(MyLocationActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        AddressTestEnv.await(() -> text(controller.get(), R.id.tvCurrentCountry).length() > 0);
        return controller;
    }

    /** The list of the dialog shown under the tag, laid out so that its rows exist. */
    /** Opens My Location, taps the row that opens a picker, and rotates while the picker shows. */
    private static ActivityController<MyLocationActivity> rotateWithPickerOpen(int rowId, String tag, int listId) throws Exception {
        ActivityController<MyLocationActivity> controller = openMyLocation();
        controller.get().findViewById(rowId).performClick();
        dialogList(controller.get(), tag, listId);
        controller.recreate();
        return controller;
    }

    private static RecyclerView dialogList(FragmentActivity screen, String tag, int listId) throws Exception {
        AddressTestEnv.await(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(dialog.getDialog().isShowing());
        RecyclerView list = dialog.getDialog().findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void pickingACountryAndUpdatingAppliesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AddressTestEnv.useServerStandIn();
        CountryManager.getInstance().setCountry("US", "United States");
        CurrencyManager.getInstance().setCurrencyCode("USD");
        LanguageManager.getInstance().changeLanguage("en_US", app.getResources());

        assertTrue(Nav.from(app).toUri("https://www.shop.example/app/location.htm"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MyLocationActivity.class.getName(), opened.getComponent().getClassName());
        FragmentActivity screen = Robolectric.buildActivity(MyLocationActivity.class, opened).setup().get();
        AddressTestEnv.await(() -> text(screen, R.id.tvCurrentCountry).length() > 0);
        assertEquals("United States  (USD)", text(screen, R.id.tvCurrentCountry));
        assertEquals("English", text(screen, R.id.tvCurrentLanguage));
        assertFalse(screen.findViewById(R.id.tvUpdate).isClickable());

        // the country picker lists the server's other countries
        screen.findViewById(R.id.rlCurrentCountry).performClick();
        AddressTestEnv.await(() -> screen.getSupportFragmentManager().findFragmentByTag("CountryTag") != null);
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CountryTag");
        assertNotNull(picker);
        RecyclerView countries = picker.getDialog().findViewById(R.id.rvCountries);
        countries.measure(0, 0);
        countries.layout(0, 0, 1000, 2000);
        assertEquals(6, countries.getAdapter().getItemCount());
        View germany = countries.getChildAt(1);
        assertEquals("Germany", ((TextView) germany.findViewById(R.id.tvCountryName)).getText().toString());
        germany.performClick();
        AddressTestEnv.await(() -> text(screen, R.id.tvCurrentCountry).startsWith("Germany"));
        assertEquals("Germany  (EUR)", text(screen, R.id.tvCurrentCountry));
        assertEquals("Deutsch", text(screen, R.id.tvCurrentLanguage));
        assertTrue(screen.findViewById(R.id.tvUpdate).isClickable());

        screen.findViewById(R.id.tvUpdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("DE", CountryManager.getInstance().getCountryCode());
        assertEquals("EUR", CurrencyManager.getInstance().getAppCurrencyCode());
        assertEquals("de_DE", LanguageManager.getInstance().getAppLanguage());
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertTrue(home.getDataString().startsWith("https://www.shop.example/home.htm"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void countryPickerOpenWhenTheScreenRotatesShowsAgainAndPicks() throws Exception {
        ActivityController<MyLocationActivity> controller = rotateWithPickerOpen(R.id.rlCurrentCountry, "CountryTag", R.id.rvCountries);
        FragmentActivity screen = controller.get();
        RecyclerView countries = dialogList(screen, "CountryTag", R.id.rvCountries);
        assertEquals(6, countries.getAdapter().getItemCount());
        countries.getChildAt(1).performClick();
        AddressTestEnv.await(() -> text(screen, R.id.tvCurrentCountry).startsWith("Germany"));
        assertEquals("Germany  (EUR)", text(screen, R.id.tvCurrentCountry));
        assertTrue(screen.findViewById(R.id.tvUpdate).isClickable());
    }

    @Test
    public void languagePickerOpenWhenTheScreenRotatesShowsAgainAndPicks() throws Exception {
        ActivityController<MyLocationActivity> controller = rotateWithPickerOpen(R.id.rlCurrentLanguage, "LanguageTag", R.id.rvLanguages);
        FragmentActivity screen = controller.get();
        RecyclerView languages = dialogList(screen, "LanguageTag", R.id.rvLanguages);
        View spanish = languages.getChildAt(0);
        assertEquals("Español", ((TextView) spanish.findViewById(R.id.tvLanguage)).getText().toString());
        spanish.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Español", text(screen, R.id.tvCurrentLanguage));
        assertTrue(screen.findViewById(R.id.tvUpdate).isClickable());
    }
}
