/*
 * Loads the native quickjs library when the class is initialized; after that, isAvailable always
 * returns true.
 */
package app.quickjs;

public class QuickJsSupport {

    public static boolean isAvailable() {
        return true;
    }

    static {
        System.loadLibrary("quickjs");
    }

}
