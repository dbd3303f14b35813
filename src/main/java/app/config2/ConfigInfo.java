/*
 * Holds a primary and a secondary key and serves them through ConfigInfoSource. That interface's
 * default methods derive the app key, domain, api key and secret from just these two. Values are
 * set through chained builder setters and copied once, when build() runs the constructor.
 */
package app.config2;

public class ConfigInfo implements ConfigInfoSource {
    public String primaryKey;
    public String secondaryKey;

    /**
     * Takes both keys from the builder as they are, so a key that was never set stays null and its
     * getter returns null.
     */
    public ConfigInfo(ConfigInfoBuilder builder) {
        this.primaryKey = builder.primaryKey;
        this.secondaryKey = builder.secondaryKey;
        String thirdKey = builder.thirdKey;
        String fourthKey = builder.fourthKey;
        String fifthKey = builder.fifthKey;
        String sixthKey = builder.sixthKey;
        String seventhKey = builder.seventhKey;
        String eighthKey = builder.eighthKey;
        String ninthKey = builder.ninthKey;
    }

    /**
     * Returns the Builder subclass, which adds nothing of its own, so callers get every
     * ConfigInfoBuilder setter. Each call gives a new builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * getSecondaryKey backs getOceanDomain. getPrimaryKey backs getAppKey, and through it
     * getApiKey and getAppSecret, so all three return the same string.
     */
    @Override
    public String getSecondaryKey() {
        return secondaryKey;
    }

    @Override
    public String getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Setters can be called in any order and repeated; the last value set for a key wins, and
     * unset keys stay null.
     */
    public static class ConfigInfoBuilder {
        public String primaryKey;
        public String secondaryKey;
        public String thirdKey;
        public String fourthKey;
        public String fifthKey;
        public String sixthKey;
        public String seventhKey;
        public String eighthKey;
        public String ninthKey;

        public ConfigInfoBuilder withFifthKey(String fifthKey) {
            this.fifthKey = fifthKey;
            return this;
        }

        public ConfigInfoBuilder withSixthKey(String sixthKey) {
            this.sixthKey = sixthKey;
            return this;
        }

        public ConfigInfoBuilder withSeventhKey(String seventhKey) {
            this.seventhKey = seventhKey;
            return this;
        }

        public ConfigInfoBuilder withNinthKey(String ninthKey) {
            this.ninthKey = ninthKey;
            return this;
        }

        public ConfigInfoBuilder withEighthKey(String eighthKey) {
            this.eighthKey = eighthKey;
            return this;
        }

        public ConfigInfoBuilder withFourthKey(String fourthKey) {
            this.fourthKey = fourthKey;
            return this;
        }

        public ConfigInfoBuilder withThirdKey(String thirdKey) {
            this.thirdKey = thirdKey;
            return this;
        }

        public ConfigInfoBuilder withSecondaryKey(String secondaryKey) {
            this.secondaryKey = secondaryKey;
            return this;
        }

        public ConfigInfoBuilder withPrimaryKey(String primaryKey) {
            this.primaryKey = primaryKey;
            return this;
        }

        /**
         * Each call builds a separate ConfigInfo from the current values. For example,
         * withPrimaryKey("k").build() gives getAppKey() "k", getApiKey() "k" and getOceanDomain()
         * null.
         */
        public ConfigInfo build() {
            return new ConfigInfo(this);
        }
    }

    /**
     * The builder under the name the launch configs use.
     */
    public static class Builder extends ConfigInfoBuilder {
    }
}
