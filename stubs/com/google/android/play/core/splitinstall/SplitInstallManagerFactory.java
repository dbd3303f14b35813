// Stand-in for Play Core's SplitInstallManagerFactory. The app here is not installed from the Play
// Store: no feature module is installed and every install request fails with API_NOT_AVAILABLE.
package com.google.android.play.core.splitinstall;

import android.content.Context;

import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.tasks.Task;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SplitInstallManagerFactory {

    public static SplitInstallManager create(Context context) {
        return new SplitInstallManager() {
            // Listeners are dropped here, so no state update ever reaches them. Play Core calls
            // them as install sessions change.
            @Override
            public void registerListener(SplitInstallStateUpdatedListener listener) {
            }

            @Override
            public void unregisterListener(SplitInstallStateUpdatedListener listener) {
            }

            @Override
            public Set<String> getInstalledModules() {
                return Collections.emptySet();
            }

            @Override
            public Set<String> getInstalledLanguages() {
                return Collections.emptySet();
            }

            @Override
            public Task<List<SplitInstallSessionState>> getSessionStates() {
                return Task.forResult(Collections.<SplitInstallSessionState>emptyList());
            }

            @Override
            public Task<Integer> startInstall(SplitInstallRequest request) {
                return Task.forException(new SplitInstallException(SplitInstallErrorCode.API_NOT_AVAILABLE));
            }

            @Override
            public Task<Void> deferredInstall(List<String> moduleNames) {
                return Task.forException(new SplitInstallException(SplitInstallErrorCode.API_NOT_AVAILABLE));
            }

            @Override
            public Task<Void> deferredUninstall(List<String> moduleNames) {
                return Task.forException(new SplitInstallException(SplitInstallErrorCode.API_NOT_AVAILABLE));
            }

            @Override
            public Task<Void> deferredLanguageInstall(List<Locale> languages) {
                return Task.forException(new SplitInstallException(SplitInstallErrorCode.API_NOT_AVAILABLE));
            }

            @Override
            public Task<Void> deferredLanguageUninstall(List<Locale> languages) {
                return Task.forException(new SplitInstallException(SplitInstallErrorCode.API_NOT_AVAILABLE));
            }

            @Override
            public boolean startConfirmationDialogForResult(SplitInstallSessionState state, android.app.Activity activity, int requestCode) {
                return false;
            }

            @Override
            public Task<Void> cancelInstall(int sessionId) {
                return Task.forException(new SplitInstallException(SplitInstallErrorCode.API_NOT_AVAILABLE));
            }
        };
    }
}
