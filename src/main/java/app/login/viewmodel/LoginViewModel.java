/*
 * Runs a password login and publishes the outcome as a LoginState2 through resultLiveData. login
 * sends the account and password to the loginByPwd api with this object as listener.
 * onBusinessResult then builds a fresh state; on success it converts the result's data into a
 * LoginResult and, if that is valid, hands it to UserManager, whose callback posts the final
 * state. Failures post a logged-out state, with the error message when one is available, and
 * record a Signin_Error event.
 */
package app.login.viewmodel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.common.apibase.exception.AeResultException;
import com.bralelix.service.task.task.BusinessResult;
import com.oblalio.module.user.impl.h5.biz.pojo.LoginResult;
import com.oblalio.module.user.service.pojo.LoginUserInfo;

import app.context.UserManager;
import app.login.callback2.LoginCallback;
import app.login.request.RequestBuilder;
import app.login.state.LoginState2;
import app.task2.BusinessCallback;
import app.track.util.TrackUtil;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.LinkedHashMap;

public class LoginViewModel extends ViewModel implements BusinessCallback {

    public MutableLiveData<LoginState2> resultLiveData = new MutableLiveData<>();

    public LoginState2 viewData;

    public void login(String account, String password) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("loginName", account);        // login 账号
        params.put("password", password);     // 密码
        RequestBuilder request = new RequestBuilder();
        request.setApiName("mtop.fx.user.login.loginByPwd");
        request.setUrl("mtop.fx.user.login.loginByPwd");
        request.setApiVersion("1.0");
        request.setAppKey("POST");
        request.setConfigParams(params);
        // Results come back through onBusinessResult on this object.
        request.setListener(this);
        request.execute();
    }

    @Override
    public void onBusinessResult(BusinessResult businessResult) {
        // A new state object is made per result, so states posted earlier are not changed by later
        // results.
        viewData = new LoginState2();
        if (businessResult.isSuccessful()) {
            String info;
            info = "LoginViewModel businessResult:" + JSON.toJSONString(businessResult);
            // The result is turned into JSON and its data read back as a LoginResult, so the
            // payload is matched to LoginResult by field names.
            JSONObject jsonObject = (JSONObject) JSON.toJSON(businessResult);
            // If there is no data key, nothing is posted and observers get no update for this
            // result.
            if (jsonObject.containsKey("data")) {
                LoginResult loginResult = JSON.parseObject(JSON.toJSONString(jsonObject.get("data")), LoginResult.class);
                info = "LoginViewModel loginResult:" + JSON.toJSONString(loginResult);
                //登录成功
                if (loginResult != null && loginResult.isValid()) {
                    // The state is posted only when UserManager calls back; the callback writes to
                    // the viewData field as it stands at the moment the callback runs.
                    UserManager.INSTANCE.login(loginResult, new LoginCallback() {
                        @Override
                        public void onLoginSuccess(LoginUserInfo loginUserInfo) {
                            viewData.setUserInfo(loginUserInfo);
                            viewData.setLoggedIn(true);
                            // postValue may be called from any thread; LiveData delivers on the
                            // main thread, and only the latest of several quick posts arrives.
                            resultLiveData.postValue(viewData);
                        }

                        @Override
                        public void onLoginCancel() {
                            viewData.setLoggedIn(false);
                            resultLiveData.postValue(viewData);
                        }
                    });
                } else {
                    info = "LoginViewModel loginResult.isValid:" + (loginResult != null && loginResult.isValid());
                    // A null or invalid LoginResult is reported as a failed login, but no error
                    // event is tracked on this path.
                    viewData.setLoggedIn(false);
                    resultLiveData.postValue(viewData);
                }
            }

        } else {
            //登录失败
            viewData.setLoggedIn(false);
            if (businessResult.getData() != null && businessResult.getData() instanceof AeResultException) {
                AeResultException exception = (AeResultException) businessResult.getData();
                // Only an AeResultException payload supplies a message to show; other failures
                // post with no display name set.
                viewData.setDisplayName(exception.getMessage());
            }
            resultLiveData.postValue(viewData);
            if (businessResult != null) {
                // The error event records the result code and result message.
                TrackUtil.trackRealtimeError("Signin_Error", String.valueOf(businessResult.mResultCode), businessResult.getResultMsg(), null);
            } else {
                TrackUtil.trackRealtimeError("Signin_Error", "unknow", "unknow", null);
            }
        }
    }
}
