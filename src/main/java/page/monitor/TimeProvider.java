/*
 * Supplies wall-clock time in milliseconds through a static method.
 */
package page.monitor;

public final class TimeProvider {

    public static final TimeProvider instance = new TimeProvider();

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
