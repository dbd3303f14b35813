// Stand-in for the muise engine's monitor record of an instance (com.taobao.android.muise_sdk.MUSMonitorInfo).
package com.taobao.android.muise_sdk;

public class MUSMonitorInfo {
    private String mBundleUrl;
    private String mScriptUrl;
    private boolean mPreBuild;
    private boolean mLocalReplace;

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        mBundleUrl = bundleUrl;
    }

    public String getScriptUrl() {
        return mScriptUrl;
    }

    public void setScriptUrl(String scriptUrl) {
        mScriptUrl = scriptUrl;
    }

    public boolean isPreBuild() {
        return mPreBuild;
    }

    public void setPreBuild(boolean preBuild) {
        mPreBuild = preBuild;
    }

    public boolean isLocalReplace() {
        return mLocalReplace;
    }

    public void setLocalReplace(boolean localReplace) {
        mLocalReplace = localReplace;
    }
}
