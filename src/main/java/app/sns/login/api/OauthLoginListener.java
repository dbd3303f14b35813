/*
 * Handles the server reply to a login by OAuth code, following the same steps as the access-token
 * path. fastjson turns the result into a JSON object, the data field is reparsed into a
 * LoginResult, and a valid one is passed to UserManager with an OauthUserInfoListener attached.
 * Any other outcome reports failure code -1.
 */
package app.sns.login.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sky.auth.snsuser.bean.internal.SnsLoginErrorInfo;
import com.bralelix.service.task.task.BusinessResult;
import com.oblalio.module.user.impl.h5.biz.pojo.LoginResult;

import app.context.UserManager;
import app.sns.login.listener.LoginResultListener;
import app.task2.BusinessCallback;

public class OauthLoginListener implements BusinessCallback {

    public final LoginResultListener listener;

    public OauthLoginListener(SnsUserApi outer, LoginResultListener callback) {
        listener = callback;
    }

    @Override
    public void onBusinessResult(BusinessResult businessResult) {

        String businessResultMessage = "LoginViewModel businessResult:" + JSON.toJSONString(businessResult);
        if (businessResult != null) {
            Exception exception = businessResult.getException();
            JSONObject returnJson = (JSONObject) JSON.toJSON(businessResult);
            if (returnJson.containsKey("data")) {
                LoginResult loginResult = JSON.parseObject(JSON.toJSONString(returnJson.get("data")), LoginResult.class);
                String loginResultMessage = "LoginViewModel loginResult:" + JSON.toJSONString(loginResult);

                // A LoginResult that fails isValid is treated the same as one that could not be
                // parsed.
                boolean loginSuccess = loginResult != null && loginResult.isValid();
                if (loginSuccess) {
                    UserManager.INSTANCE.login(loginResult, new OauthUserInfoListener(this));
                } else {
                    // This path never has an SnsAuthInfo, so each failure here is reported with
                    // null auth info.
                    listener.onLoginFailure(SnsLoginErrorInfo.of(-1, "login failed", null));
                }
            } else {
                listener.onLoginFailure(SnsLoginErrorInfo.of(-1, "login failed", null));
            }
        } else {
            listener.onLoginFailure(SnsLoginErrorInfo.of(-1, "login failed", null));
        }
    }
}
