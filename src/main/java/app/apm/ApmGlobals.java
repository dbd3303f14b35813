package app.apm;

/**
 * Values the APM start hands on to page monitoring: the user's country, set at start and after
 * each country change.
 */
public final class ApmGlobals {

    private static final ApmGlobals INSTANCE = new ApmGlobals();

    /**
     * volatile, so a read on any thread sees the latest set without a lock. It is null until the
     * first set.
     */
    private volatile String country;

    public static ApmGlobals getInstance() {
        return INSTANCE;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
