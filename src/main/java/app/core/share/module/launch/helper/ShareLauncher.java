package app.core.share.module.launch.helper;

import android.app.Activity;
import android.content.Intent;

import app.share.dispatch.ShareDispatcherRegistry;

/** Starts a share intent chosen on the share sheet through the dispatcher of its target. */
public final class ShareLauncher {
    private static final ShareLauncher INSTANCE = new ShareLauncher();

    public static ShareLauncher getInstance() {
        return INSTANCE;
    }

    /**
     * Hands the intent to the dispatcher registry, so the dispatcher of the chosen target decides
     * how it is started.
     */
    public void startShareIntent(Activity activity, Intent intent) {
        ShareDispatcherRegistry.getInstance().dispatch2(activity, intent);
    }
}
