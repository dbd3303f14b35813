/*
 * Holds two process-wide boolean switches, both on by default, read and set through static getters
 * and setters; the fields are also public.
 */
package app.net;

public class SwitchFlags {
    public static boolean primary = true;
    public static boolean secondary = true;

    public static boolean getPrimary() {
        return primary;
    }

    public static boolean getSecondary() {
        return secondary;
    }

    public static void setPrimary(boolean primary) {
        SwitchFlags.primary = primary;
    }

    public static void setSecondary(boolean secondary) {
        SwitchFlags.secondary = secondary;
    }
}
