/*
 * Holds two fixed integer constants shared by name in the webview package.
 */
package app.webview;

public final class ToolbarResIds {
    public static final int firstResId = 2131558430;
    public static final int secondResId = 2131558523;
}
