package app.feature.common;

public final class FeatureToggle {

    /**
     * A compile-time constant, so isEnabled always returns false.
     */
    public static final boolean ENABLED = false;

    public static final FeatureToggle INSTANCE = new FeatureToggle();

    public final boolean isEnabled() {
        return ENABLED;
    }
}
