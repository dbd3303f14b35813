package com.bralelix.module.share.service;

/** Receives the share icon type the server picks. */
public interface IShareIconCallback {
    /**
     * The server's choice arrives as an int code; its meanings are not defined here.
     */
    void onGetShareIcon(int iconType);
}
