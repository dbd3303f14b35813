package com.welteria.module.address;

import androidx.appcompat.app.AppCompatActivity;

import com.welvador.module.myaccount.service.utils.CookieUserType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.gdpr.dialog.GdprDialogFragment;
import app.geo2.GeoIpManager;
import server.api.AddressAnswers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Cookie consent: while the user type is unknown the cookie-country API is asked; an EU user sees
 * the consent dialog (again after six months) and accept all / reject all store the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class CookieConsentTest {

    @Test
    public void anEuUserIsAskedAndTheChoiceIsStored() throws Exception {
        AddressTestEnv.useServerStandIn();
        // The cookie-country API will answer FR, which makes the user type EU.
        AddressAnswers.data.put("geoipCountry", "FR");
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Before any choice all four parts read as on.
        assertEquals("1|1|1|1", GeoIpManager.INSTANCE.getConsentState());

        GeoIpManager.INSTANCE.showConsentIfNeeded(page);
        // UNCONFIRMED means the cookie-country answer has not arrived yet.
        AddressTestEnv.await(() -> GeoIpManager.INSTANCE.getCookieUserType() != CookieUserType.UNCONFIRMED);

        assertEquals(CookieUserType.EU, GeoIpManager.INSTANCE.getCookieUserType());
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag(GdprDialogFragment.Companion.getDialogTag()));
        // Reject then accept shows each choice overwrites the whole state.
        GeoIpManager.INSTANCE.rejectAll();
        assertEquals("0|0|0|0", GeoIpManager.INSTANCE.getConsentState());
        GeoIpManager.INSTANCE.acceptAll();
        assertEquals("1|1|1|1", GeoIpManager.INSTANCE.getConsentState());

        // shown a moment ago: not again before six months have passed
        AppCompatActivity next = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GeoIpManager.INSTANCE.showConsentIfNeeded(next);
        // Idle so a dialog commit, if any, would have happened before checking it is absent.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(next.getSupportFragmentManager().findFragmentByTag(GdprDialogFragment.Companion.getDialogTag()));
    }
}
