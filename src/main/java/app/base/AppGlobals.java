package app.base;

import android.content.Context;

/**
 * Process-wide static holders. Each field stays null until its setter runs, and the getters return
 * the last value set without any checks.
 */
public class AppGlobals {

    public static String appName;

    public static String appVersion;

    public static String appChannel;

    /**
     * A Context kept in a static field stays reachable for the whole life of the process.
     */
    public static Context appContext;

    public static String getAppName(){
        return appName;
    }

    public static String getAppVersion(){
        return appVersion;
    }

    public static Context getAppContext(){
        return appContext;
    }

    public static String getAppChannel() {
        return appChannel;
    }

    public static void setAppName(String appName) {
        AppGlobals.appName = appName;
        // The user classes store the signed-in user's id here (null on logout); the gateway's
        // session is that member's.
        AppGlobals.aliId = appName;
    }

    public static void setAppContext(Context appContext) {
        AppGlobals.appContext = appContext;
    }

    public static void setAppChannel(String appChannel) {
        AppGlobals.appChannel = appChannel;
        // The user classes store the session id here on login, restore and refresh (null on
        // logout); the gateway scenes send it as the access token.
        AppGlobals.accessToken = appChannel;
    }
    public static android.app.Application getApplication() {
        return appContext == null ? null : (android.app.Application) appContext.getApplicationContext();
    }

    /** The signed-in user's gateway token, account and member id; null when nobody is signed in. */
    public static volatile String accessToken;
    public static volatile String account;
    public static volatile String aliId;

    public static String getAccessToken() {
        return accessToken;
    }

    public static String getAccount() {
        return account;
    }

    public static String getAliId() {
        return aliId;
    }
}
