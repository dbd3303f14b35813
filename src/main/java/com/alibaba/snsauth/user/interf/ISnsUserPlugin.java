/*
 * Defines the contract for a pluggable social sign-in provider. The host activity initializes it,
 * starts login with a result callback, forwards activity lifecycle and result events to it, and
 * can log out.
 */
package com.alibaba.snsauth.user.interf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import sns.auth.core.userinfo.UserInfoCallback;

public interface ISnsUserPlugin {

    public String getPluginName();

    public void initialize(Context context);

    /**
     * SnsAuthActivity calls this variant only for the "instagram" type, passing its
     * forceShowEnglish string as extra; other types get the single-argument form.
     */
    public void initialize(Context context, Object extra);

    public void snsAuthLogin(Activity activity, UserInfoCallback userInfoCallback);

    public void onDestroy(Activity activity);

    public void onPause(Activity activity);

    public void onResume(Activity activity);

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void logout();

}
