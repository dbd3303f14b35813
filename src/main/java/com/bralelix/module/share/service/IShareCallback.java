package com.bralelix.module.share.service;

import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.IShareUnit;

/** Told how a share goes; the statistic providers track the panel and the "more" list. */
public interface IShareCallback {

    /**
     * Every method has an empty default, so a callback overrides only the steps it needs. Both
     * statistic providers default to null.
     */
    default void onStartShare(IShareUnit unit, ShareMessage message) {
    }

    default void onShareSucceed(IShareUnit unit, ShareMessage message) {
    }

    default void onShareFailed(IShareUnit unit, ShareMessage message, String status, String des) {
    }

    default IShareStatisticProvider getShareStatisticProvider() {
        return null;
    }

    default IShareStatisticProvider getMoreShareStatisticProvider() {
        return null;
    }
}
