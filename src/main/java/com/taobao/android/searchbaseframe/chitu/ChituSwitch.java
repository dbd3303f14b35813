package com.taobao.android.searchbaseframe.chitu;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.chitu.lib.ChituConstants;

/**
 * Whether the chitu debug tool is on: only in debug builds, and only once turned on.
 */
public class ChituSwitch {
    private final SCore mCore;

    public ChituSwitch(SCore core) {
        mCore = core;
    }

    public boolean isEnabled() {
        // Needs both a debug build and the stored flag, and a missing flag reads as off.
        // setEnabled stores the flag in any build, but in release builds it has no effect here.
        return mCore.constant() != null && mCore.constant().isDebug()
                && mCore.spManager().getBoolean(ChituConstants.KEY_CHITU_ENABLE, false);
    }

    public void setEnabled(boolean enabled) {
        mCore.spManager().putBoolean(ChituConstants.KEY_CHITU_ENABLE, enabled);
    }
}
