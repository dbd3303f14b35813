package app.launch.config;

import app.config2.ConfigInfo;

public class ApiConfig {

    /**
     * Base builder preset with the app key, hosts and API paths.
     *
     * @return base builder
     */
    public static ConfigInfo.Builder newBuilder() {
        // Every other config in this package starts from this builder and overrides only the keys
        // it needs.
        ConfigInfo.Builder builder = ConfigInfo.builder();
        builder.withPrimaryKey("YOUR_APP_KEY");
        builder.withSecondaryKey("https://main.shop.example");
        builder.withThirdKey("https://token.shop.example");
        builder.withFourthKey("https://token.shop.example");
        builder.withFifthKey("https://open.vendor.example");
        // Keys six to nine are API paths appended to the hosts set above; they start and end with
        // a slash.
        builder.withSixthKey("/openapi/param2/102/shopapp.mobile/member.register/");
        builder.withSeventhKey("/openapi/param2/102/shopapp.mobile/member.login/");
        builder.withEighthKey("/openapi/param2/1/com.shopapp.pg/vendor.sa.pg.token.createWithExtToken/");
        builder.withNinthKey("/openapi/param2/1/com.shopapp.pg/vendor.sa.pg.token.create/");
        return builder;
    }

    /**
     * Config built from the base builder.
     *
     * @return default config
     */
    public static ConfigInfo createDefault() {
        // A fresh builder is created each time, so callers never share builder state.
        return newBuilder().build();
    }
}
