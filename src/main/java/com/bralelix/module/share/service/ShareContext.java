package com.bralelix.module.share.service;

/** How the share panel behaves: the request code it is started with, whether it closes after a share. */
public class ShareContext implements Cloneable {
    public int requestCode = 0;
    public boolean dismissWhenShareFinished = true;

    @Override
    public ShareContext clone() {
        try {
            return (ShareContext) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
