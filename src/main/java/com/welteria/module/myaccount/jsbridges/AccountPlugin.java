/*
 * Exposes one action, SendEmail, to web pages through a WindVane JS bridge. execute sends that
 * action name to sendEmail and returns false for any other action. sendEmail reads a JSON string
 * with Recipients, Subject and Message, opens a system chooser with an email send intent, and
 * reports the result through the callback context.
 */
package com.welteria.module.myaccount.jsbridges;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welteria.module.zenlarex.service.ZenlaRexPlugin;

public class AccountPlugin extends ZenlaRexPlugin {

    public static final String ACTION_SEND_EMAIL = "SendEmail";

    /**
     * Each failure path reports an error through the callback and returns false; the true path
     * reports success after the chooser launch is tried.
     */
    private boolean sendEmail(String paramsObject, WVCallBackContext wvCallBackContext) {
        if (TextUtils.isEmpty(paramsObject)) {
            wvCallBackContext.error("params is empty");
            return false;
        }
        JSONObject jsonObj = JSON.parseObject(paramsObject);

        // Only the presence of the Recipients array is checked; an empty array passes.
        if (jsonObj.getJSONArray("Recipients") == null) {
            wvCallBackContext.error("Recipients is empty");
            return false;
        }

        String[] manyReceivers = jsonObj.getJSONArray("Recipients").toArray(new String[0]);
        String subject = jsonObj.getString("Subject");
        String message = jsonObj.getString("Message");

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, manyReceivers);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);

        try {
            // The webview's context starts the activity, and the subject doubles as the chooser
            // title.
            wvCallBackContext.getWebview().getContext().startActivity(Intent.createChooser(intent, subject));
        } catch (Exception ex) {
        }
        wvCallBackContext.success();
        return true;
    }

    @Override
    public boolean execute(String action, String paramsObject, WVCallBackContext callbackContext) {
        if (ACTION_SEND_EMAIL.equals(action)) {
            return sendEmail(paramsObject, callbackContext);
        } else {
            return false;
        }
    }

}
