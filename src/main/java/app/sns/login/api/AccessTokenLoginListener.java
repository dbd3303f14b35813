/*
 * Handles the server reply to a login by access token. The result is converted to a JSON object,
 * its data field is reparsed as a LoginResult, and a valid result goes to UserManager to finish
 * login, with an AccessTokenUserInfoListener relaying the outcome. A null result, a missing data
 * field or an invalid LoginResult each report failure code -1 with the original SnsAuthInfo.
 */
package app.sns.login.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sky.auth.snsuser.bean.internal.SnsLoginErrorInfo;
import com.alibaba.snsauth.user.bean.SnsAuthInfo;
import com.bralelix.service.task.task.BusinessResult;
import com.oblalio.module.user.impl.h5.biz.pojo.LoginResult;

import app.context.UserManager;
import app.sns.login.listener.LoginResultListener;
import app.task2.BusinessCallback;

public class AccessTokenLoginListener implements BusinessCallback {

    public final LoginResultListener listener;
    /**
     * Kept so that failure reports, including the cancel path in AccessTokenUserInfoListener,
     * return the auth info that started this login.
     */
    public final SnsAuthInfo info;

    public AccessTokenLoginListener(SnsUserApi outer, LoginResultListener callback, SnsAuthInfo authInfo) {
        listener = callback;
        info = authInfo;
    }

    @Override
    public void onBusinessResult(BusinessResult businessResult) {

        String businessResultMessage = "LoginViewModel businessResult:" + JSON.toJSONString(businessResult);
        if (businessResult != null) {
            Exception exception = businessResult.getException();
            JSONObject returnJson = (JSONObject) JSON.toJSON(businessResult);
            if (returnJson.containsKey("data")) {
                // Round-trips data through a JSON string, so whatever type fastjson produced for
                // it is mapped onto LoginResult fields.
                LoginResult loginResult = JSON.parseObject(JSON.toJSONString(returnJson.get("data")), LoginResult.class);
                String loginResultMessage = "LoginViewModel loginResult:" + JSON.toJSONString(loginResult);

                boolean loginSuccess = loginResult != null && loginResult.isValid();
                if (loginSuccess) {
                    UserManager.INSTANCE.login(loginResult, new AccessTokenUserInfoListener(this));
                } else {
                    listener.onLoginFailure(SnsLoginErrorInfo.of(-1, "login failed", info));
                }
            } else {
                listener.onLoginFailure(SnsLoginErrorInfo.of(-1, "login failed", info));
            }
        } else {
            listener.onLoginFailure(SnsLoginErrorInfo.of(-1, "login failed", info));
        }
    }
}
