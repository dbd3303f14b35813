/*
 * Holds eight boolean switches that callers read through the IAppConfig accessors. Values are
 * collected on the nested builder, whose fluent setters each store one value and return the same
 * builder. build() hands the builder to the constructor, which copies each switch once, so later
 * changes to the builder don't reach an AppConfig that is already built. Any builder field left
 * unset stays at Java's default of false.
 */
package app.config2;

import com.bralelix.service.config.IAppConfig;

public class AppConfig implements IAppConfig {
    public boolean debug;
    public boolean flagA;
    public boolean flagB;
    public boolean flagC;
    public boolean flagD;
    public boolean flagE;
    public boolean flagF;
    public boolean flagG;

    /**
     * The builder must not be null, since every value is read from it. Booleans are copied by
     * value, so this object and the builder don't share state afterwards.
     */
    public AppConfig(AppConfigBuilder builder) {
        this.flagE = builder.flagE;
        this.flagD = builder.flagD;
        boolean legacyFlagC = builder.legacyFlagC;
        boolean legacyFlagD = builder.legacyFlagD;
        this.flagC = builder.flagC;
        this.flagF = builder.flagF;
        this.flagB = builder.flagB;
        this.flagA = builder.flagA;
        this.flagG = builder.flagG;
        this.debug = builder.debug;
        String tag = builder.tag;
    }

    /**
     * Returns a fresh builder on each call, so settings from one build don't carry into the next.
     */
    public static AppConfigBuilder builder() {
        return new AppConfigBuilder();
    }

    /**
     * Each accessor below returns the field of the same letter as it was copied at construction,
     * and isDebug returns debug; none of them reads the builder again.
     */
    @Override
    public boolean a() {
        return flagA;
    }

    @Override
    public boolean b() {
        return flagB;
    }

    @Override
    public boolean c() {
        return flagC;
    }

    @Override
    public boolean d() {
        return flagD;
    }

    @Override
    public boolean e() {
        return flagE;
    }

    @Override
    public boolean f() {
        return flagF;
    }

    @Override
    public boolean g() {
        return flagG;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    /**
     * A mutable holder of pending values whose setters can be chained. For example,
     * builder().withFlagA(true).withDebug(true).build() gives a() and isDebug() true and every
     * other accessor false.
     */
    public static class AppConfigBuilder {
        public String tag;
        public boolean flagE;
        public boolean flagD;
        public boolean legacyFlagC;
        public boolean legacyFlagD;
        public boolean flagC;
        public boolean flagF;
        public boolean flagB;
        public boolean flagA;
        public boolean flagG;
        public boolean debug;

        public AppConfigBuilder withFlagG(boolean flagG) {
            this.flagG = flagG;
            return this;
        }

        public AppConfigBuilder withFlagF(boolean flagF) {
            this.flagF = flagF;
            return this;
        }

        public AppConfigBuilder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AppConfigBuilder withFlagB(boolean flagB) {
            this.flagB = flagB;
            return this;
        }

        public AppConfigBuilder withFlagA(boolean flagA) {
            this.flagA = flagA;
            return this;
        }

        public AppConfigBuilder withLegacyFlagD(boolean legacyD) {
            this.legacyFlagD = legacyD;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new AppConfig from the builder's current
         * values.
         */
        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}
