/*
 * Shows the native form in register mode and turns its UI actions into a registration or a social
 * sign-in. Registration results arrive through RegisterViewModel's live data, which is observed
 * from onCreate with this fragment as the lifecycle owner. Social results come back through
 * listener objects that call the static onSnsSuccess and onSnsFailure helpers. On both paths a
 * success notifies the LoginCallback found by the callback_id argument and finishes the host
 * activity. A failure tells that callback the login was cancelled and shows a toast.
 */
package app.login.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.alibaba.sky.auth.snsuser.bean.LoginErrorInfo;
import com.alibaba.sky.auth.snsuser.bean.SnsLoginInfo;
import com.bralelix.common.util.ToastUtil;
import com.oblalio.module.user.impl.nativeimpl.ui.widget.NativeLoginLayout;

import app.context.UserManager;
import app.util.Logger;
import app.login.callback.ActionListener;
import app.login.callback2.LoginCallback;
import app.login.registry.LoginCallbackRegistry;
import app.login.state.RegisterState;
import app.login.viewmodel.RegisterViewModel;
import app.sns.login.listener.LoginListener;
import app.spm.SpmPage;
import app.track.util.TrackUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterFragment extends SpmPage implements ActionListener {

    /**
     * Created on the first onCreateView and kept, so a rebuilt view gets the same layout object.
     */
    public NativeLoginLayout layout;
    public RegisterViewModel viewModel;
    /**
     * Read from the callback_id argument in onCreate; it stays null when that key is absent.
     */
    public String callbackId = null;
    /**
     * Looked up once in onCreate and used only by the social sign-in path; the register result
     * path looks the callback up again for each result.
     */
    public LoginCallback callback = null;
    /**
     * Handles social failures, cancels and a null social result: it notifies the callback first,
     * then shows a fixed failure text.
     */
    public final void onLoginFailed() {
        if (callback != null) {
            callback.onLoginCancel();
        }
        ToastUtil.showWithType(getActivity(), "login is failed", ToastUtil.ToastType.INFO);
    }

    /**
     * A non-null info counts as success, but the user passed to the callback is taken from
     * UserManager, not from info.
     */
    public final void handleSnsResult(SnsLoginInfo info) {
        if(info != null){
            if(callback != null) {
                callback.onLoginSuccess(UserManager.INSTANCE.getLoginUserInfo());
            }
            // getActivity() is null after detach, so a late SNS result only notifies the callback.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }else{
            onLoginFailed();
        }
    }

    /**
     * Records the register button click with the biz_type Register; it is called only after
     * viewModel.register has been started.
     */
    public final void trackRegisterClick() {
        Map<String, String> mapArg = new HashMap<>();
        mapArg.put("biz_type", "Register");
        TrackUtil.trackClickOnContext(getContext(), "Register", "c1625626347382", "d1625626347382", false, mapArg);
    }

    /**
     * The bundle must not be null, because onCreate calls containsKey on the arguments without
     * checking for null.
     */
    public static RegisterFragment newInstance(Bundle params) {
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if(args.containsKey("callback_id")){
            callbackId = args.getString("callback_id");
        }
        // An empty or absent id leaves callback null, so results then cause only the toast or the
        // finish.
        if(!TextUtils.isEmpty(callbackId)){
            callback = LoginCallbackRegistry.INSTANCE.findCallback(callbackId);
        }

        Logger.log("RegisterFragment", "loginCallbackId:" + callbackId);

        viewModel = ViewModelProviders.of(this).get(RegisterViewModel.class);
        // Results are delivered only while this fragment is at least started, and each one arrives
        // as a RegisterState.
        viewModel.resultLiveData.observe(this, new Observer<RegisterState>() {
            @Override public void onChanged(RegisterState registerData) {
                Logger.log("RegisterFragment", "registerData:" + JSON.toJSONString(registerData));
                LoginCallback callback1 = null;
                // The registry is queried again for each result, so a callback registered or
                // removed after onCreate is seen here.
                if(!TextUtils.isEmpty(callbackId)){
                    callback1 = LoginCallbackRegistry.INSTANCE.findCallback(callbackId);
                }

                // A registration counts as a success only when the state reports logged in, so a
                // successful sign-up also signs the user in for the callback.
                if(!registerData.isLoggedIn()) {
                    Logger.log("RegisterFragment", "registerData fail");
                    // The toast shows the state's display name, which falls back to the default
                    // message when it is null.
                    ToastUtil.showWithType(getContext(), registerData.getDisplayName(), ToastUtil.ToastType.INFO);
                    if(callback1 != null) {
                        callback1.onLoginCancel();
                    }
                } else {
                    if(callback1 != null) {
                        callback1.onLoginSuccess(registerData.getUserInfo());
                    }
                    getActivity().finish();
                    Logger.log("RegisterFragment", "registerData success");
                }
            }
        });
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(layout == null) {
            layout = new NativeLoginLayout(getContext());
        }

        layout.setUiActionListener(this);
        layout.setLoginOrRegisterType("register");
        layout.setUserNameViewType("typeEmail");
        return layout;
    }

    @Override
    public void onAction(Object object, int action, String params) {
        // the action object is not logged, it may hold the entered password
        Logger.log("RegisterFragment", "runAction what:" +
                              action);

        // Action 2 is the register submit, and the object is cast to ArrayMap.
        if (action == 2) {
            ArrayMap registerMap = (ArrayMap) object;
            // A null or empty form map returns early, so neither the registration nor the click
            // tracking happens.
            if(registerMap == null){
                return;
            }
            if(registerMap.size() == 0){
                return;
            }
            viewModel.register(registerMap);

            trackRegisterClick();
        }
        // Actions 3, 4 and 5 start a social sign-in with the named provider from the host
        // activity, and a failure or a cancel both end in onLoginFailed. Action 1 and all other
        // numbers do nothing on this screen.
        if (action == 3) {
            UserManager.INSTANCE.snsLogin("facebook", RegisterFragment.this.getActivity(), new LoginListener() {

                @Override
                public void onLoginSuccess(SnsLoginInfo snsLoginInfo) {
                    onSnsSuccess(RegisterFragment.this, snsLoginInfo);
                }

                @Override
                public void onLoginFailure(LoginErrorInfo loginError) {
                    onSnsFailure(RegisterFragment.this);
                }

                @Override
                public void onLoginCancel() {
                    onSnsFailure(RegisterFragment.this);
                }
            });
        }

        if (action == 4) {
            UserManager.INSTANCE.snsLogin("google", RegisterFragment.this.getActivity(), new LoginListener() {

                @Override
                public void onLoginSuccess(SnsLoginInfo snsLoginInfo) {
                    onSnsSuccess(RegisterFragment.this, snsLoginInfo);
                }

                @Override
                public void onLoginFailure(LoginErrorInfo loginError) {
                    onSnsFailure(RegisterFragment.this);
                }

                @Override
                public void onLoginCancel() {
                    onSnsFailure(RegisterFragment.this);
                }
            });
        }
        if (action == 5) {
            UserManager.INSTANCE.snsLogin("ae", RegisterFragment.this.getActivity(), new LoginListener() {

                @Override
                public void onLoginSuccess(SnsLoginInfo snsLoginInfo) {
                    onSnsSuccess(RegisterFragment.this, snsLoginInfo);
                }

                @Override
                public void onLoginFailure(LoginErrorInfo loginError) {
                    onSnsFailure(RegisterFragment.this);
                }

                @Override
                public void onLoginCancel() {
                    onSnsFailure(RegisterFragment.this);
                }
            });
        }
    }

    /**
     * Returns the given fragment's callbackId field.
     */
    public static String getCallbackId(RegisterFragment fragment){
        return fragment.callbackId;
    }

    /**
     * Lets the anonymous listeners route a result back to the fragment instance that started the
     * sign-in.
     */
    public static void onSnsFailure(RegisterFragment fragment) {
        fragment.onLoginFailed();
    }

    public static void onSnsSuccess(RegisterFragment fragment, SnsLoginInfo snsLoginInfo) {
        fragment.handleSnsResult(snsLoginInfo);
    }

}
