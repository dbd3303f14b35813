// Stand-in for Agoo's com.taobao.agoo.TaobaoRegister: registers the device for push. Without a
// push server the device token is made here once per install and kept in preferences; the app's
// push service is told of it as Agoo does.
package com.taobao.agoo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.android.agoo.control.BaseIntentService;

import java.util.UUID;

public class TaobaoRegister {
    public static void register(Context context, String configTag, String appKey, String appSecret, String ttid,
                                IRegister callback) {
        if (context == null || TextUtils.isEmpty(appKey)) {
            if (callback != null) {
                callback.onFailure("-1", "no context or app key");
            }
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("agoo_stand_in", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        context.startService(BaseIntentService.intentFor(context, "registration").putExtra("registration_id", token));
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public static String getDeviceToken(Context context) {
        return context.getSharedPreferences("agoo_stand_in", Context.MODE_PRIVATE).getString("device_token", null);
    }
}
