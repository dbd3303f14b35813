package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralelix.common.apibase.util.CurrencyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import app.base.AppGlobals;
import app.currency.CurrencyManager;
import app.prefs.PreferenceManager2;

/** The currency job: the launcher's CurrencyStage0 task installs CurrencyManager behind CurrencyUtil. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyJobTest {

    /**
     * JUnit makes a new instance per test, so the count starts at zero in each one.
     */
    private final AtomicInteger broadcasts = new AtomicInteger();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The app's launcher (CurrencyStage0) has installed the manager; start each test from the
        // stored preference, which Robolectric clears between tests.
        PreferenceManager2.instance = null;
        // With no code in memory, the manager falls back to the stored preference.
        CurrencyManager.getInstance().currencyCode = null;
        // The first start (InitAddressTask) has already set and broadcast the currency: let that pass.
        shadowOf(Looper.getMainLooper()).idle();
        // Registered only after the idle above, so the start's own broadcast is never counted.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.incrementAndGet();
            }
        }, new IntentFilter("currency_changed_broadcast_event"));
    }

    @Test
    public void defaultsToUsdThenKeepsAndBroadcastsTheChosenCode() {
        // Nothing stored and nothing set: the default is USD.
        assertEquals("USD", CurrencyUtil.getAppCurrencyCode());

        CurrencyManager.getInstance().setCurrencyCode("EUR");
        assertEquals("EUR", CurrencyUtil.getAppCurrencyCode());
        assertEquals("EUR", PreferenceManager2.getInstance().getString("currency_code_key", null));
        // Local broadcasts are delivered on the main looper; it has to run before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, broadcasts.get());
    }

    @Test
    public void sameCodeInOtherCaseOrEmptyCodeSendsNoBroadcast() {
        CurrencyManager.getInstance().setCurrencyCode("EUR");
        // Case is ignored when comparing: "eur" sends no broadcast but still replaces the stored
        // text, as the last assert shows. Empty and null are ignored and keep "eur".
        CurrencyManager.getInstance().setCurrencyCode("eur");
        CurrencyManager.getInstance().setCurrencyCode("");
        CurrencyManager.getInstance().setCurrencyCode(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, broadcasts.get());
        assertEquals("eur", CurrencyUtil.getAppCurrencyCode());
    }

    @Test
    public void storedCodeIsReadBackByAFreshManager() {
        CurrencyManager.getInstance().setCurrencyCode("GBP");
        // Stands in for a fresh manager: the code has to come back from preferences.
        CurrencyManager.getInstance().currencyCode = null;
        assertEquals("GBP", CurrencyUtil.getAppCurrencyCode());
    }
}
