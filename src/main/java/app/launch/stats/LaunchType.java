/*
 * Launch-kind labels PerfStatManager2 chooses by comparing the saved app version with the current
 * one.
 */
package app.launch.stats;

public class LaunchType {
    public static String normalColdStart = "normalColdStart";
    public static String newInstallFirstLaunch = "newInstallFirstLaunch";
    public static String updateInstallFirstLaunch = "updateInstallFirstLaunch";
}
