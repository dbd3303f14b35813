/*
 * Carries an Android Context and three setup strings. It can be created only through Builder,
 * because the constructor is private, and its fields have getters but no setters.
 */
package com.alibaba.global.format.model;

import android.content.Context;

public class OrangeInitParam {
    private String appKey;
    private String appVersion;
    private String orangeConfigName;
    private Context context;

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Context getContext() {
        return context;
    }

    public String getOrangeConfigName() {
        return orangeConfigName;
    }

    /**
     * Copies the builder's current values, so later setter calls on that builder do not change an
     * instance that was already built.
     */
    private OrangeInitParam(Builder builder) {
        this.context = builder.context;
        this.appKey = builder.appKey;
        this.appVersion = builder.appVersion;
        this.orangeConfigName = builder.orangeConfigName;
    }

    public static class Builder {
        private String appKey;
        private String appVersion;
        private String orangeConfigName;
        private Context context;


        /**
         * All four values are required up front. Null is stored as given, with no checks.
         */
        public Builder(Context context, String appKey, String appVersion, String orangeConfigName) {
            this.context = context;
            this.appKey = appKey;
            this.appVersion = appVersion;
            this.orangeConfigName = orangeConfigName;
        }

        public OrangeInitParam build() {
            return new OrangeInitParam(this);
        }

        /**
         * The setters return void, so they cannot be chained; call each one on its own before
         * build().
         */
        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setOrangeConfigName(String orangeConfigName) {
            this.orangeConfigName = orangeConfigName;
        }
    }

}
