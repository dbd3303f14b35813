/*
 * Holds three consecutive integer constants shared by name in the webview package.
 */
package app.webview;

public final class PageResIds {
    public static final int firstResId = 2131100458;
    public static final int secondResId = 2131100459;
    public static final int thirdResId = 2131100460;
}
