/*
 * Builds one POST request carrying install-time and device attributes, with needToken and
 * checkLogin both overridden to return false. The constructor fixes the method and seeds
 * osVersionName from the running Android release. Each setter then stores one value under a fixed
 * parameter key through the inherited putRequest, and long arguments are turned into decimal
 * strings first. The setters do not depend on each other, and what a repeated key or a null value
 * does is decided by putRequest in BaseNetScene.
 */
package app.install.request;

import android.os.Build;

import app.api.netscene.BaseNetScene;

public class InstallDataRequest extends BaseNetScene<Object> {


    /**
     * serverUrl is passed as both of the first two superclass arguments. osVersionName is filled
     * here, so it is present even if no setter is ever called.
     */
    public InstallDataRequest(String serverUrl, String serverHash) {
        super(serverUrl, serverUrl, serverHash, "POST");
        putRequest("osVersionName", Build.VERSION.RELEASE);
    }

    /**
     * Returning false here and in checkLogin is the only place this request departs from
     * BaseNetScene's defaults.
     */
    @Override
    public boolean needToken() {
        return false;
    }

    @Override
    public boolean checkLogin() {
        return false;
    }

    /**
     * Writes key osVersion, which is separate from the osVersionName set in the constructor, so
     * both keys can be sent.
     */
    public void setOsVersion(String osVersion) {
        putRequest("osVersion", osVersion);
    }


    /**
     * The long is written with String.valueOf and no unit conversion, so 42 becomes "42". The same
     * holds for every long setter below.
     */
    public void setFirstInstallTime(long firstInstallTime) {
        putRequest("firstInstallTime", String.valueOf(firstInstallTime));
    }


    public void setLastUpdateTime(long lastUpdateTime) {
        putRequest("lastUpdateTime", String.valueOf(lastUpdateTime));
    }


    public void setChannel(String channel) {
        putRequest("channel", channel);
    }


    public void setPublisherId(String publisherId) {
        putRequest("publisherId", publisherId);
    }


    public void setReferrer(String referrer) {
        putRequest("referrer", referrer);
    }


    /**
     * This key is snake_case, unlike most keys here. Keep the exact spelling when editing, because
     * the key string is the only link to the receiving side.
     */
    public void setReferrerClickTimestampSeconds(long referrerClickTimestampSeconds) {
        putRequest("referrer_click_timestamp_seconds", String.valueOf(referrerClickTimestampSeconds));
    }


    public void setReferrerSrc(String referrerSrc) {
        putRequest("referrerSrc", referrerSrc);
    }


    public void setRomName(String romName) {
        putRequest("romName", romName);
    }


    public void setScreenHeight(String screenHeight) {
        putRequest("screenHeight", screenHeight);
    }


    public void setScreenWidth(String screenWidth) {
        putRequest("screenWidth", screenWidth);
    }


    public void setShareAddressList(String shareAddressList) {
        putRequest("shareAddressList", shareAddressList);
    }


    public void setSharePosition(String sharePosition) {
        putRequest("sharePosition", sharePosition);
    }


    public void setTimezone(String timezone) {
        putRequest("timezone", timezone);
    }


    public void setUmidToken(String umidToken) {
        putRequest("umidToken", umidToken);
    }


    public void setAcceptPushMessage(String acceptPushMessage) {
        putRequest("acceptPushMessage", acceptPushMessage);
    }


    public void setAccountId(String accountId) {
        putRequest("accountId", accountId);
    }


    public void setActivateTime(String activateTime) {
        putRequest("activateTime", activateTime);
    }


    public void setAdvertId(String advertId) {
        putRequest("advertId", advertId);
    }


    public void setAfCounter(String afCounter) {
        putRequest("afCounter", afCounter);
    }


    public void setAfUid(String afUid) {
        putRequest("afUid", afUid);
    }


    public void setAppLanguage(String appLanguage) {
        putRequest("appLanguage", appLanguage);
    }


    public void setCarrier(String carrier) {
        putRequest("carrier", carrier);
    }


    public void setClientName(String clientName) {
        putRequest("clientName", clientName);
    }


    public void setClientVersion(String clientVersion) {
        putRequest("clientVersion", clientVersion);
    }


    public void setCountry(String country) {
        putRequest("country", country);
    }


    public void setLaunchURL(String launchURL) {
        putRequest("launchURL", launchURL);
    }


    public void setDeviceId(String deviceId) {
        putRequest("deviceId", deviceId);
    }


    public void setDeviceMode(String deviceMode) {
        putRequest("deviceMode", deviceMode);
    }


    public void setDpi(String dpi) {
        putRequest("dpi", dpi);
    }


    public void setFbUri(String fbUri) {
        putRequest("fbUri", fbUri);
    }


    public void setImei(String imei) {
        putRequest("imei", imei);
    }


    /**
     * This key is snake_case as well, like referrer_click_timestamp_seconds.
     */
    public void setInstallBeginTimestampSeconds(long installBeginTimestampSeconds) {
        putRequest("install_begin_timestamp_seconds", String.valueOf(installBeginTimestampSeconds));
    }


    /**
     * The method is named setActive, but the key written is "isActive".
     */
    public void setActive(String active) {
        putRequest("isActive", active);
    }


    public void setIssm(String issm) {
        putRequest("issm", issm);
    }


    public void setLanguage(String language) {
        putRequest("language", language);
    }


    public void setLifecycle(String lifecycle) {
        putRequest("lifecycle", lifecycle);
    }


    public void setLocaltime(String localtime) {
        putRequest("localtime", localtime);
    }


    public void setLoginId(String loginId) {
        putRequest("loginId", loginId);
    }

    /**
     * 操作系统名称
     */
    public void setOsName(String osName) {
        putRequest("osName", osName);
    }
}
