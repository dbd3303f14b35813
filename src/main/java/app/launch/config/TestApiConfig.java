package app.launch.config;

import app.env.AppInfoProvider;
import app.env.ProviderRegistry;
import app.config2.ConfigInfo;

public class TestApiConfig extends ApiConfig {

    /**
     * Build a config for the given host; "https://" is prepended when the value has no scheme.
     */
    public static ConfigInfo forHost(String hostOrUrl) {
        String base = hostOrUrl.startsWith("http") ? hostOrUrl : ("https://" + hostOrUrl);
        ConfigInfo.Builder builder = newBuilder();
        // Only the main host and keys three and four are replaced; the app key and paths stay from
        // the base builder.
        builder.withSecondaryKey(base);
        builder.withThirdKey("https://203.0.113.8");
        builder.withFourthKey("https://203.0.113.8");
        return builder.build();
    }

    /** Config pointing at a fixed internal host. */
    public static ConfigInfo forStaging() {
        // Same overrides as forHost, but with a fixed main host.
        ConfigInfo.Builder builder = newBuilder();
        builder.withSecondaryKey("https://100.67.100.22");
        builder.withThirdKey("https://203.0.113.8");
        builder.withFourthKey("https://203.0.113.8");
        return builder.build();
    }

    /** Config using the current app key and local debugging hosts. */
    public static ConfigInfo forLocalDebug() {
        // Reads the app key at call time, so it reflects the current provider rather than the base
        // preset.
        String appKey = ProviderRegistry.getProvider(AppInfoProvider.class).getAppKey();
        ConfigInfo.Builder builder = newBuilder();
        builder.withPrimaryKey(appKey);
        builder.withSecondaryKey("http://203.0.113.206:7001");
        builder.withThirdKey("https://10.125.51.141");
        builder.withFourthKey("http://10.125.51.141");
        // Also swaps two paths, so local debugging uses different token and login endpoints from
        // the base builder.
        builder.withEighthKey("/openapi/param2/1/com.shopapp.pg/vendor.sa.pg.token.createWithExtId/");
        builder.withSeventhKey("/openapi/param2/105/shopapp.mobile/member.login/");
        return builder.build();
    }
}
