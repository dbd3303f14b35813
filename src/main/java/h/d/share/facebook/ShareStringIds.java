package h.d.share.facebook;

/**
 * Fixed resource id; it must match the id of the built string.
 */
public final class ShareStringIds {
    public static final int RES_SHARE_TITLE;

    static {
        RES_SHARE_TITLE = 2131886288;
    }
}
