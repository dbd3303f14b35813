package app.splitinstall

/** Set-up that a feature module runs once it is installed (named by the feature's featureModule). */
interface FeatureInitializer {
    /**
     * It takes no arguments, so the feature must gather whatever set-up it needs itself.
     */
    fun initialize()
}
