/*
 * Defines one share target: callers can ask whether it supports an activity and message, read its
 * key and UnitInfo, then call share with a context and callback.
 */
package com.bralelix.module.share.service.unit;

import android.app.Activity;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.pojo.message.ShareMessage;

public interface IShareUnit {

    boolean isSupported(Activity activity, ShareMessage message);

    String getShareKey();

    UnitInfo getUnitInfo();

    //share directly
    void share(Activity activity, ShareMessage message, ShareContext shareContext, IShareCallback callback);
}
