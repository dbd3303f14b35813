package com.bralelix.module.update.service.netsence;

import com.bralelix.module.update.service.pojo.UpdateInfoResult;

import app.api.netscene.BaseNetScene;

/**
 * Asks the server whether a newer version of the app exists for the channel, app name, version
 * code and language.
 */
public class NSCheckForUpdate2 extends BaseNetScene<UpdateInfoResult> {

    public static final String[] apiInfo = {"checkForUpdate2", "mtop.welteria.app.checkForUpdate", "1.0", "GET"};

    public NSCheckForUpdate2(String channel, String appName, String versionCode, String language) {
        super(apiInfo);
        // All four values go in as given; nulls are not filtered here.
        putRequest("channel", channel);
        putRequest("appName", appName);
        putRequest("versionCode", versionCode);
        putRequest("language", language);
    }

    @Override
    public boolean checkLogin() {
        return false;
    }
}
