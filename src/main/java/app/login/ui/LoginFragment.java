/*
 * Shows the native form in login mode and turns its UI actions into a password login or a social
 * sign-in. Password results arrive through LoginViewModel's live data, which is observed from
 * onCreate until onDestroy. Social results arrive through listener objects that call the static
 * onSnsSuccess and onSnsFailure helpers. On both paths a success notifies the LoginCallback found
 * by the callback_id argument and finishes the host activity. A failure tells that callback the
 * login was cancelled and shows a toast.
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
import app.login.callback.ActionListener;
import app.login.callback2.LoginCallback;
import app.login.registry.LoginCallbackRegistry;
import app.login.state.LoginState2;
import app.login.viewmodel.LoginViewModel;
import app.sns.login.listener.LoginListener;
import app.spm.SpmPage;
import app.track.util.TrackUtil;
import app.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends SpmPage implements ActionListener {
    /**
     * Created on the first onCreateView and kept, so a rebuilt view gets the same layout object.
     */
    public NativeLoginLayout layout;
    public LoginViewModel viewModel;
    /**
     * Read from the callback_id argument in onCreate; it stays null when that key is absent.
     */
    public String callbackId = null;
    /**
     * Looked up once in onCreate and used only by the social sign-in path; the password path looks
     * the callback up again for each result.
     */
    public LoginCallback callback = null;
    /**
     * Used for social failures, cancels and a null social result: it notifies the callback first,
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
            // getActivity() is null once detached, so a late SNS result skips the finish.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }else{
            onLoginFailed();
        }
    }
    /**
     * The bundle must not be null, because onCreate calls containsKey on the arguments without
     * checking for null.
     */
    public static LoginFragment newInstance(Bundle params) {
        LoginFragment fragment = new LoginFragment();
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

        Logger.log("LoginFragment", "loginCallbackId:" + callbackId);

        viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // With this fragment as the owner, results are delivered only while it is at least
        // started, and each one arrives as a LoginState2.
        viewModel.resultLiveData.observe(this, new Observer<LoginState2>() {
            @Override public void onChanged(LoginState2 loginData) {
                Logger.log("LoginFragment", "loginData:" + JSON.toJSONString(loginData));
                LoginCallback callback2 = null;
                // The registry is queried again for each result, so a callback registered or
                // removed after onCreate is seen here.
                if(!TextUtils.isEmpty(callbackId)){
                    callback2 = LoginCallbackRegistry.INSTANCE.findCallback(callbackId);
                }
                // On failure the toast shows the state's display name, which falls back to the
                // default message when it is null.
                if(!loginData.isLoggedIn()) {
                    ToastUtil.showWithType(getContext(), loginData.getDisplayName(), ToastUtil.ToastType.INFO);
                    Logger.log("LoginFragment", "login fail");
                    if(callback2 != null) {
                        callback2.onLoginCancel();
                    }
                } else {
                    if(callback2 != null) {
                        callback2.onLoginSuccess(loginData.getUserInfo());
                    }
                    getActivity().finish();
                    Logger.log("LoginFragment", "login success");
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
        layout.setLoginOrRegisterType("loginType");
        layout.setUserNameViewType("typeEmail");
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the result observers owned by this fragment; viewModel is assigned in onCreate, so
        // onCreate must have run first.
        viewModel.resultLiveData.removeObservers(this);
    }

    /**
     * Action 回调
     *
     * @param action Action ID
     */
    @Override
    public void onAction(Object object, int action, String params) {
        // Action 1 is the password login. The form passes an ArrayMap holding loginName and
        // password entries, and any other object type is ignored.
        if (action == 1) {
            ArrayMap entities = null;
            if(object instanceof ArrayMap) {
                entities = (ArrayMap) object;
            }
            if (entities != null) {
                String account = (String)entities.get("loginName");
                String password = (String)entities.get("password");
                // A missing entry comes back as null and is passed to login unchanged.
                viewModel.login(account, password);

                //该业务点下 为点击登录按钮上报的埋点
                Map<String, String> bizParams = new HashMap<>();
                bizParams.put("biz_type", "Signin");
                TrackUtil.trackClickOnContext(getContext(), "Signin", "c1625626325064", "d1625626325064", false, bizParams);
            }
        }

        // Actions 3, 4 and 5 start a social sign-in with the named provider from the host
        // activity, and a failure or a cancel both end in onLoginFailed. Action 2 and all other
        // numbers do nothing on this screen.
        if (action == 3) {
            UserManager.INSTANCE.snsLogin("facebook", LoginFragment.this.getActivity(), new LoginListener() {

                @Override
                public void onLoginSuccess(SnsLoginInfo snsLoginInfo) {
                    onSnsSuccess(LoginFragment.this, snsLoginInfo);
                }

                @Override
                public void onLoginFailure(LoginErrorInfo loginError) {
                    onSnsFailure(LoginFragment.this);
                }

                @Override
                public void onLoginCancel() {
                    onSnsFailure(LoginFragment.this);
                }
            });
        }

        if (action == 4) {
            UserManager.INSTANCE.snsLogin("google", LoginFragment.this.getActivity(), new LoginListener() {

                @Override
                public void onLoginSuccess(SnsLoginInfo snsLoginInfo) {
                    onSnsSuccess(LoginFragment.this, snsLoginInfo);
                }

                @Override
                public void onLoginFailure(LoginErrorInfo loginError) {
                    onSnsFailure(LoginFragment.this);
                }

                @Override
                public void onLoginCancel() {
                    onSnsFailure(LoginFragment.this);
                }
            });
        }
        if (action == 5) {
            UserManager.INSTANCE.snsLogin("ae", LoginFragment.this.getActivity(), new LoginListener() {

                @Override
                public void onLoginSuccess(SnsLoginInfo snsLoginInfo) {
                    onSnsSuccess(LoginFragment.this, snsLoginInfo);
                }

                @Override
                public void onLoginFailure(LoginErrorInfo loginError) {
                    onSnsFailure(LoginFragment.this);
                }

                @Override
                public void onLoginCancel() {
                    onSnsFailure(LoginFragment.this);
                }
            });
        }
    }

    /**
     * Returns the given fragment's callbackId field.
     */
    public static String getCallbackId(LoginFragment fragment){
        return fragment.callbackId;
    }

    /**
     * Lets the anonymous listeners route a result back to the fragment instance that started the
     * sign-in.
     */
    public static void onSnsFailure(LoginFragment fragment) {
        fragment.onLoginFailed();
    }

    public static void onSnsSuccess(LoginFragment fragment, SnsLoginInfo snsLoginInfo) {
        fragment.handleSnsResult(snsLoginInfo);
    }
}
