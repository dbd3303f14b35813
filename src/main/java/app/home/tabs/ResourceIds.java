package app.home.tabs;

/**
 * Resource id constant used by the launch module.
 */
public final class ResourceIds {
    /**
     * Fixed resource id read by the launch module; it is not looked up at runtime.
     */
    public static final int layoutId = 2131362480;
}
