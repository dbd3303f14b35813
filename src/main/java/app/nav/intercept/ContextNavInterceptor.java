/*
 * Navigation intent processor that leaves every intent unchanged and returns true whatever the
 * context, null included.
 */
package app.nav.intercept;

import android.content.Context;
import android.content.Intent;

import com.bralelix.service.nav.Nav;

import org.jetbrains.annotations.Nullable;

import app.track.util.SpmPageTrackable;

public final class ContextNavInterceptor implements Nav.IntentProcessor {
    @Override
    public boolean process(@Nullable Context from, @Nullable Intent intent) {
        if (from instanceof SpmPageTrackable){
            //从页面跳出
        }

        return true;
    }
}
