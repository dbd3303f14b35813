package app.base.framework.component.monitor;

import launch.monitor.EventCallback;

/**
 * Listener of launch events on AELauncherManager: code 1005 when the first activity is created,
 * 1006 to 1008 when the first page has loaded.
 */
public interface LaunchListener extends EventCallback {
}
