// Stand-in for Play Core's com.google.android.play.core.splitinstall.SplitInstallManager.
package com.google.android.play.core.splitinstall;

import com.google.android.play.core.tasks.Task;

import java.util.List;
import java.util.Locale;
import java.util.Set;

public interface SplitInstallManager {
    void registerListener(SplitInstallStateUpdatedListener listener);

    void unregisterListener(SplitInstallStateUpdatedListener listener);

    Set<String> getInstalledModules();

    Set<String> getInstalledLanguages();

    Task<List<SplitInstallSessionState>> getSessionStates();

    Task<Integer> startInstall(SplitInstallRequest request);

    Task<Void> deferredInstall(List<String> moduleNames);

    Task<Void> deferredUninstall(List<String> moduleNames);

    Task<Void> deferredLanguageInstall(List<Locale> languages);

    Task<Void> deferredLanguageUninstall(List<Locale> languages);

    boolean startConfirmationDialogForResult(SplitInstallSessionState state, android.app.Activity activity, int requestCode);

    Task<Void> cancelInstall(int sessionId);
}
