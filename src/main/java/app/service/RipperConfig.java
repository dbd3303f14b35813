package app.service;

/**
 * Settings of the service registry: launch start time and debug flag.
 */
public class RipperConfig {
    /**
     * Final fields: a built config stays fixed even if its Builder is changed afterwards.
     */
    public final long startTime;
    public final boolean debug;

    /**
     * Package-private: instances come only from Builder.build. Unset values stay 0 and false.
     */
    RipperConfig(Builder builder) {
        this.startTime = builder.startTime;
        this.debug = builder.debug;
    }

    public static class Builder {
        private long startTime;
        private boolean debug;

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public RipperConfig build() {
            return new RipperConfig(this);
        }
    }
}
