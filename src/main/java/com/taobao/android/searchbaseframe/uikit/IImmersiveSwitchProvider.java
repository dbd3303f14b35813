package com.taobao.android.searchbaseframe.uikit;

/**
 * An activity that says whether its content is laid out under the status bar.
 */
public interface IImmersiveSwitchProvider {
    /**
     * False means the content stays below the status bar.
     */
    boolean isImmersiveStatusBarEnabled();
}
