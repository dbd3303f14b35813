/*
 * Mutable descriptor of one share target: an id, an optional activity class name, whether an
 * install check applies, a label and an icon. The channel name is not stored but derived from the
 * id on each call.
 */
package com.bralelix.module.share.service.unit;

import android.graphics.drawable.Drawable;

import com.bralelix.module.share.service.ShareConstants;

public class UnitInfo {
    private String pkgId;
    private String className;
    private boolean checkInstalled;
    private String displayName;
    private Drawable iconDrawable;

    /**
     * Starts false and changes only through setFromMorePage; none of the factory builders set it.
     */
    private boolean fromMorePage = false;

    /**
     * Looks the id up through ShareConstants on every call, so a later setPkgId changes the
     * result, and a null id is passed to the lookup as is.
     */
    public String getChannelName(){
       return ShareConstants.getSnsNameByPkgId(pkgId);
    }

    public String getClassName() {
        return className;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public String getPkgId() {
        return pkgId;
    }

    public boolean isCheckInstalled() {
        return checkInstalled;
    }

    public boolean isFromMorePage() {
        return fromMorePage;
    }

    public void setCheckInstalled(boolean checkInstalled) {
        this.checkInstalled = checkInstalled;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFromMorePage(boolean fromMorePage) {
        this.fromMorePage = fromMorePage;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }
}
