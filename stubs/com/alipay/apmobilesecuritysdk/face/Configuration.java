// Stand-in for the Alipay mobile security SDK (APSecuritySdk) configuration: the server region and
// environment the umid token is requested from.
package com.alipay.apmobilesecuritysdk.face;

public final class Configuration {
    public enum Locale {
        China, America, Europe, Singapore
    }

    public final Locale locale;
    public final int env;

    private Configuration(Locale locale, int env) {
        this.locale = locale;
        this.env = env;
    }

    public static Configuration getConfiguration(Locale locale, int env) {
        return new Configuration(locale, env);
    }
}
