package app.hybrid.packageapp;

/**
 * Holds the package-app config the container reads.
 */
public final class PackageConfigRegistry {
    private static volatile PackageAppConfig config;

    private PackageConfigRegistry() {
    }

    public static void registerWvPackageAppConfig(PackageAppConfig packageAppConfig) {
        config = packageAppConfig;
    }

    public static PackageAppConfig getWvPackageAppConfig() {
        // Null until a config is registered; a later register replaces the earlier one.
        return config;
    }
}
