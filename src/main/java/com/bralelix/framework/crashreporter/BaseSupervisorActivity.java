package com.bralelix.framework.crashreporter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.crash.report.ApplicationSupervisor;

/**
 * Activity base kept in ApplicationSupervisor's stack from creation to destruction, oldest first,
 * so the supervisor can recycle old pages under memory pressure.
 */
public class BaseSupervisorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added after super.onCreate, so the stack holds only pages that got past it.
        ApplicationSupervisor.getInstance().activityStack.add(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the supervisor no longer sees a page that is being
        // destroyed.
        ApplicationSupervisor.getInstance().activityStack.remove(this);
        super.onDestroy();
    }

    public String getInstanceTag() {
        // Class name and hex hash code, e.g. MainActivity@1a2b3c.
        return getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
    }
}
