/*
 * Supplies the app currency code from a pluggable provider, with USD as the default.
 */
package app.server.util;

/**
 * 货币注册器
 */
public class CurrencyRegistry {
    public static CurrencyCodeProvider provider;

    /**
     * Falls back to USD only when no provider is set, and passes a provider's null return through
     * unchanged.
     */
    public static String getCurrencyCode() {
        String currencyCode = "USD";
        if (provider != null) {
            currencyCode = provider.getAppCurrencyCode();
        }
        return currencyCode;
    }

    public static void setProvider(CurrencyCodeProvider getter) {
        provider = getter;
    }

    public interface CurrencyCodeProvider {
        String getAppCurrencyCode();
    }
}
