package com.oblalio.module.user.impl.nativeimpl.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.oblalio.module.user.service.utils.LoginParams;
import com.oblalio.module.user.service.utils.LoginType;
import com.welteria.welteria.R;

import app.context.UserManager;
import app.login.callback2.LoginCallback;
import app.login.registry.LoginCallbackRegistry;
import app.login.tabs.TabFragmentAdapter;
import app.login.tabs.TabTitleBinder;
import app.login.ui.LoginFragment;
import app.login.ui.RegisterFragment;
import app.spm.SpmPage;

/**
 * Native login page started by IUserService.showLoginPage: a sign-in tab and a register tab. The
 * extras "loginParams" pick the first tab and "callback_id" names the waiting LoginCallback, which
 * both fragments receive in their arguments.
 */
public class LoginActivity extends AppCompatActivity {

    public static final int TAB_LOGIN = 0;
    public static final int TAB_REGISTER = 1;

    private String callbackId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        callbackId = getIntent().getStringExtra("callback_id");
        Bundle args = new Bundle();
        // Without an id, both fragments get empty arguments. The same Bundle instance goes to
        // both.
        if (callbackId != null) {
            args.putString("callback_id", callbackId);
        }

        // Keys are the tab positions and must match the adapter's pages, 0 sign-in and 1 register.
        SparseArray<SpmPage> fragments = new SparseArray<>();
        fragments.put(TAB_LOGIN, LoginFragment.newInstance(args));
        fragments.put(TAB_REGISTER, RegisterFragment.newInstance(args));
        SparseArray<String> titles = new SparseArray<>();
        titles.put(TAB_LOGIN, getString(R.string.account_sign_in));
        titles.put(TAB_REGISTER, getString(R.string.account_register));

        ViewPager2 viewPager = findViewById(R.id.login_pager);
        TabLayout tabLayout = findViewById(R.id.login_tabs);
        viewPager.setAdapter(new TabFragmentAdapter(this, fragments));
        new TabLayoutMediator(tabLayout, viewPager, new TabTitleBinder(titles)).attach();

        LoginParams loginParams = (LoginParams) getIntent().getSerializableExtra("loginParams");
        // The sign-in tab stays first unless the params ask for REGISTER. This must follow
        // setAdapter, or the pager has no page to select.
        if (loginParams != null && loginParams.getLoginType() == LoginType.REGISTER) {
            viewPager.setCurrentItem(TAB_REGISTER, false);
        }
    }

    /**
     * Leaving the page without logging in tells the waiting callback that the login was cancelled.
     */
    @Override
    public void onBackPressed() {
        // Only a page opened with a callback id, and left while still signed out, reports a
        // cancel.
        if (!TextUtils.isEmpty(callbackId) && !UserManager.INSTANCE.isLogined()) {
            LoginCallback callback = LoginCallbackRegistry.INSTANCE.findCallback(callbackId);
            if (callback != null) {
                callback.onLoginCancel();
            }
        }
        // The callback is told before the activity goes away.
        super.onBackPressed();
    }
}
