package launch.monitor;

/**
 * Receives the launch nodes that AppLauncherMonitor dispatches: process start, application start
 * and finish, first frame, first tab page, and each page the APM reports visited.
 */
public interface LaunchStateListener {

    void startProcess();

    void startApplication();

    void finishApplication();

    void firstFrameDrawn();

    void firstTabPage();

    /**
     * Called for each visited page, unlike the one-off nodes above.
     */
    void updateVisitedPages(String pageName, int bizType);
}
