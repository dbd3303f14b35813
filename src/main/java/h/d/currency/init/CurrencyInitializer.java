/*
 * Registers the currency manager singleton with the shared currency utility only when debug is
 * true, and swallows any Error the registration throws.
 */
package h.d.currency.init;

import com.bralelix.common.apibase.util.CurrencyUtil;

import app.currency.CurrencyManager;

public class CurrencyInitializer {

    public static void initCurrencyManager(boolean debug) {
        if (debug) {
            try {
                CurrencyUtil.setAppCurrencyManager(CurrencyManager.getInstance());
            } catch (Error e) {
                // ignored
            }
        }
    }
}
