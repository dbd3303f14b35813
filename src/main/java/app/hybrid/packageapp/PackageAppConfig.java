package app.hybrid.packageapp;

/**
 * The offline package apps the container serves pages from; the app ships none.
 */
public class PackageAppConfig {
    /**
     * Always false, so no package app is served.
     */
    public boolean isEnabled() {
        return false;
    }
}
