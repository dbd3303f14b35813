/*
 * Satisfies the on-demand receiver contract by giving each of its thirteen callbacks an empty
 * body. The callbacks cover app and first-activity lifecycle, foreground changes, idle, login
 * state, boot completion and schema wakes. It keeps no state, so callbacks may come in any order,
 * repeat, or carry null arguments with no effect.
 */
package app.launch.runtime;

import android.app.Activity;
import android.content.Context;

import com.taobao.android.launcher.common.api.OnDemandReceiver;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public final class NoOpOnDemandReceiver implements OnDemandReceiver {

    @Override public void onAppCreated(@Nullable Context app) {
    }

    @Override public void onFirstActivityCreated(@Nullable Activity activity) {
    }

    @Override public void onFirstActivityStarted(@Nullable Activity activity) {
    }

    @Override public void onFirstActivityStopped(@Nullable Activity activity) {
    }

    @Override public void onFirstActivityDestroyed(@Nullable Activity activity) {
    }

    @Override public void onForeground(@Nullable Activity activity) {
    }

    @Override public void onBackground(@Nullable Activity activity) {
    }

    @Override public void onIdle() {
    }

    @Override public void onLogin() {
    }

    @Override public void onLogout() {
    }

    @Override public void onColdLogin() {
    }

    @Override public void onBootFinished() {
    }

    @Override public void onSchemaWaked(@Nullable Activity activity) {
    }
}
