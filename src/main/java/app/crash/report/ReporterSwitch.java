/*
 * Keeps one lazily created instance under a class lock and holds no state of its own.
 */
package app.crash.report;

/**
 * Switch of the crash reporter; setting it has no effect.
 */
public class ReporterSwitch {

    public static volatile ReporterSwitch instance;

    public ReporterSwitch() {}

    public static ReporterSwitch getInstance() {
        if (instance == null) {
            synchronized (ReporterSwitch.class) {
                if (instance == null) {
                    instance = new ReporterSwitch();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled){}
}
