/*
 * Base for activities that open a URL from the launching intent and then close themselves.
 * onCreate stores the intent data as a string and calls the subclass dispatch(), which may start
 * another page. onResume counts resumes, and on the second one, after the user comes back,
 * finishes this activity. Before finishing, it first opens the home page when the checker accepts
 * the URL and this activity is at index 0 of the application's activity list.
 */
package com.welteria.module.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.bralelix.framework.AlgBaseActivity;
import com.bralelix.service.app.BaseApplication;
import com.bralelix.service.nav.Nav;

import app.nav.url.NavigationUrlChecker;

public abstract class DispatcherActivity extends AlgBaseActivity {

    public Handler handler = new Handler();
    public int resumeCount;
    public String targetUrl;

    public abstract void dispatch();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        // An intent without a data Uri gives the text "null" here, not a null reference.
        targetUrl = String.valueOf(getIntent().getData());
        dispatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        //onResume执行两次的时候处理这个Activity
        if (++resumeCount == 2) {
            if (NavigationUrlChecker.isNavigable(targetUrl)) {
                boolean has_more_activity = (0 == BaseApplication.indexOfActivity(this)) ? false : true;
                if (!has_more_activity) {
                    //没有其他Activity时先打开首页，再无动画地关闭当前页面
                    Nav nav = Nav.from(this);
                    nav.withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    nav.toUri("https://www.shop.example/home.htm");
                    // The finish waits 200 ms and runs with no transition animation.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    }, 200);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }
}
