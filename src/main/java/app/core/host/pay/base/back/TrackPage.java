package app.core.host.pay.base.back;

/** A back-press callback of the payment container; only an enabled one is asked. */
public abstract class TrackPage {
    private boolean enabled;

    public TrackPage(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isReady() {
        return enabled;
    }

    /**
     * setReady(false) skips the callback without removing it from its dispatcher.
     */
    public void setReady(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void handleOnBackPressed();
}
