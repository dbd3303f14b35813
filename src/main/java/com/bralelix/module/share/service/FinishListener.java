package com.bralelix.module.share.service;

/** Told when the share panel closes. */
public interface FinishListener {
    /**
     * AEShareV2Activity passes its own finish here, so the activity closes together with the
     * panel.
     */
    void onFinishDialog();
}
