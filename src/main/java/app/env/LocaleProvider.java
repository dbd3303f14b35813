/*
 * Declares a provider's language, region, app name, currency, timezone and version strings.
 */
package app.env;

public interface LocaleProvider extends BaseProvider {

    String getAppLanguage();

    String getAppRegion();

    String getAppName();

    String getAppCurrencyCode();

    String getTimezone();

    String getAppVersion();

}
