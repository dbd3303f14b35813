package com.taobao.android.searchbaseframe.chitu.lib;

/**
 * Keys of the chitu debug tool.
 */
public class ChituConstants {
    /**
     * Preference key of the on/off flag that ChituSwitch reads and writes.
     */
    public static final String KEY_CHITU_ENABLE = "chitu_enable";
}
