/*
 * Keeps the app's current currency code in memory and in PreferenceManager2 under
 * currency_code_key. getAppCurrencyCode reads lazily, trying the cached field, then the stored
 * value, then the default, and caches whatever it finds. setCurrencyCode writes both places and
 * sends a local broadcast only when the new code differs from the cached one, ignoring case.
 */
package app.currency;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralelix.common.apibase.util.CurrencyUtil;

import app.base.AppGlobals;
import app.prefs.PreferenceManager2;

import java.util.HashMap;

public class CurrencyManager implements CurrencyUtil.CurrencyInterface {
    /**
     * Null unless assigned elsewhere, in which case getDefaultCurrencyCode falls back to USD.
     */
    public static String defaultCurrencyCode = null;
    public String currencyCode;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    public static CurrencyManager instance = new CurrencyManager();

    public static String getDefaultCurrencyCode() {
        if (defaultCurrencyCode == null) {
            return "USD";
        }
        return defaultCurrencyCode;
    }

    public static CurrencyManager getInstance() {
        return instance;
    }

    public CurrencyManager() {
        new HashMap<>();
    }

    public final void saveCurrencyCode(String currencyCode) {
        PreferenceManager2.getInstance().putString("currency_code_key", currencyCode);
    }

    public synchronized void setCurrencyCode(String currencyCode) {
        // A null or empty code is ignored entirely: nothing is saved and nothing is broadcast.
        if (!TextUtils.isEmpty(currencyCode)) {
            boolean hasChangeCurrency = false;
            // The comparison ignores case, so going from usd to USD saves the new spelling without
            // a broadcast, while a first call with nothing cached always counts as a change.
            if (!currencyCode.equalsIgnoreCase(this.currencyCode)) {
                hasChangeCurrency = true;
            }
            this.currencyCode = currencyCode;
            saveCurrencyCode(currencyCode);
            if (hasChangeCurrency) {
                Intent intent = new Intent("currency_changed_broadcast_event");
                LocalBroadcastManager.getInstance(AppGlobals.getAppContext()).sendBroadcast(intent);
            }
        }
    }

    @Override
    public String getAppCurrencyCode() {
        if (this.currencyCode != null) {
            return this.currencyCode;
        }
        // Reached only while the field is null; once it is set here or by setCurrencyCode, the
        // preference is not read again.
        this.currencyCode = PreferenceManager2.getInstance().getString("currency_code_key", null);
        if (this.currencyCode == null) {
            this.currencyCode = getDefaultCurrencyCode();
        }
        return this.currencyCode;
    }
}
