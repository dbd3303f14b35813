/*
 * Holds one integer constant, set to 7 in a static initializer.
 */
package app.core.ids;

public class SettingsConstants {

    public static final int defaultLimit;

    static {
        defaultLimit = 7;
    }
}
