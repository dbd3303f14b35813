package app.net;

/**
 * Settings of the session center: app id, environment and group.
 */
public class SessionConfig {
    public final String appId;
    public final Object env;
    public final String group;

    /**
     * Fields are copied once at build, so later Builder setters don't change this config.
     */
    SessionConfig(Builder b) {
        appId = b.appId;
        env = b.env;
        group = b.group;
    }

    /**
     * Fields left unset stay null.
     */
    public static class Builder {
        private String appId;
        private Object env;
        private String group;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setEnv(Object env) {
            this.env = env;
            return this;
        }

        public Builder setGroup(String group) {
            this.group = group;
            return this;
        }

        public SessionConfig build() {
            return new SessionConfig(this);
        }
    }
}
