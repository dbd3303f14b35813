/*
 * Registers an account by email and, when the server returns valid login data, logs the user in
 * and publishes a RegisterState through resultLiveData. register copies three fields into a
 * registerByEmailCode request with this object as listener. onBusinessResult builds a fresh state
 * each time. On failure it tracks a Register_Error event and posts a logged-out state; on success
 * it passes a valid LoginResult to UserManager, whose callback posts the final state.
 */
package app.login.viewmodel;

import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.common.apibase.exception.AeResultException;
import com.bralelix.service.task.task.BusinessResult;
import com.oblalio.module.user.impl.h5.biz.pojo.LoginResult;
import com.oblalio.module.user.service.pojo.LoginUserInfo;

import app.context.UserManager;
import app.login.callback2.LoginCallback;
import app.login.request.RequestBuilder;
import app.login.state.RegisterState;
import app.task2.BusinessCallback;
import app.track.util.TrackUtil;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

public class RegisterViewModel extends ViewModel implements BusinessCallback {

    public MutableLiveData<RegisterState> resultLiveData = new MutableLiveData<>();
    public RegisterState viewData;

    public void register(ArrayMap<String, String> registerParams) {
        // A null or empty map sends nothing, so nothing is ever posted for that call.
        if (registerParams == null || registerParams.size() == 0) {
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Missing keys give null values, which are still put into the request params.
        params.put("email", registerParams.get("email"));
        params.put("password", registerParams.get("password"));
        params.put("name", registerParams.get("name"));
        RequestBuilder request = new RequestBuilder();
        request.setApiName("mtop.fx.user.register.registerByEmailCode");
        request.setUrl("mtop.fx.user.register.registerByEmailCode");
        request.setApiVersion("1.0");
        request.setAppKey("POST");
        request.setConfigParams(params);
        request.setListener(this);
        request.execute();
    }

    @Override
    public void onBusinessResult(BusinessResult businessResult) {
        String info = "RegisterViewModel businessResult:" + JSON.toJSONString(businessResult);
        viewData = new RegisterState();
        if (!businessResult.isSuccessful()) {
            // The failure is tracked before any state is posted, using the result's code and
            // message.
            TrackUtil.trackRealtimeError("Register_Error", String.valueOf(businessResult.mResultCode), businessResult.getResultMsg(), null);
            if (businessResult.getData() != null && businessResult.getData() instanceof AeResultException) {
                AeResultException exception = (AeResultException) businessResult.getData();
                // The hint holds the exception's code turned to text, and the display name holds
                // its message.
                viewData.setHint(String.valueOf(exception.code));
                viewData.setDisplayName(exception.getMessage());
            }
            viewData.setLoggedIn(false);
            resultLiveData.postValue(viewData);
            // Returning here keeps the success branch below from running for failed results.
            return;
        }
        if (businessResult.isSuccessful()) {
            JSONObject jsonObject = (JSONObject) JSON.toJSON(businessResult);
            if (jsonObject.containsKey("data")) {
                // This is the same conversion as in login: the result is serialised and its data
                // field parsed back into a LoginResult by field names.
                LoginResult loginResult = JSON.parseObject(JSON.toJSONString(jsonObject.get("data")), LoginResult.class);
                info = "RegisterViewModel loginResult:" + JSON.toJSONString(loginResult);
                if (loginResult != null && loginResult.isValid()) {
                    // The logged-in state is posted only from UserManager's callback, after the
                    // login completes or is cancelled.
                    UserManager.INSTANCE.login(loginResult, new LoginCallback() {
                        @Override
                        public void onLoginSuccess(@NotNull LoginUserInfo loginUserInfo) {
                            viewData.setLoggedIn(true);
                            viewData.setUserInfo(loginUserInfo);
                            resultLiveData.postValue(viewData);
                        }

                        @Override
                        public void onLoginCancel() {
                            viewData.setLoggedIn(false);
                            resultLiveData.postValue(viewData);
                        }
                    });
                } else {
                    // Registration can succeed while the returned login data is null or invalid;
                    // that case is still reported as logged out.
                    viewData.setLoggedIn(false);
                    resultLiveData.postValue(viewData);
                }
            }
        }
    }
}
