/*
 * Receives APM page-state changes, logs each one with the current elapsed realtime, and forwards
 * it to Tshell. Only pages with a non-null name go on to PageMonitor and to AppLauncherMonitor as
 * event 6 with the state as value.
 */
package page.monitor;

import android.os.SystemClock;

import com.bralelix.component.monitor.launch.AppLauncherMonitor;
import com.bralelix.turtle.Tshell;
import com.taobao.application.common.Apm;

import org.jetbrains.annotations.Nullable;

import app.util.Logger;

public final class PageChangeListener implements Apm.OnPageListener {

    @Override
    public void onPageChanged(@Nullable String pageName, int state, long p2) {
        Logger.info("PageListener: pageName: " + pageName, "state: " + state + ", p2: " + p2 + " vs " + SystemClock.elapsedRealtime());
        Tshell.getInstance().onPageChanged(pageName, state, p2);
        if (pageName == null) return;
        PageMonitor.INSTANCE.onStatusChanged(pageName, state, p2);
        AppLauncherMonitor.INSTANCE.dispatchLaunchEvent(6, pageName, state);
    }
}
