/*
 * Callback contract for a launch's start, finish and reset.
 */
package launch.monitor;

public interface LaunchCallback {

    void onLaunchStart();

    void onLaunchFinish();

    void onLaunchReset();

}
