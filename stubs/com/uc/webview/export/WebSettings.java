// Stand-in for the UC web core's com.uc.webview.export.WebSettings: forwards to Android's
// WebSettings; the settings Android no longer has are only kept.
package com.uc.webview.export;

public class WebSettings {
    private final android.webkit.WebSettings settings;
    private boolean savePassword;
    private boolean appCacheEnabled;
    private String appCachePath;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public boolean getSavePassword() {
        return savePassword;
    }

    public void setSavePassword(boolean save) {
        savePassword = save;
    }

    public boolean getJavaScriptEnabled() {
        return settings.getJavaScriptEnabled();
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public boolean getDomStorageEnabled() {
        return settings.getDomStorageEnabled();
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }

    public String getUserAgentString() {
        return settings.getUserAgentString();
    }

    public void setUserAgentString(String ua) {
        settings.setUserAgentString(ua);
    }

    public int getCacheMode() {
        return settings.getCacheMode();
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public int getMixedContentMode() {
        return settings.getMixedContentMode();
    }

    public void setMixedContentMode(int mode) {
        settings.setMixedContentMode(mode);
    }

    public void setSupportMultipleWindows(boolean support) {
        settings.setSupportMultipleWindows(support);
    }

    public void setAppCacheEnabled(boolean enabled) {
        appCacheEnabled = enabled;
    }

    public void setAppCachePath(String path) {
        appCachePath = path;
    }
}
