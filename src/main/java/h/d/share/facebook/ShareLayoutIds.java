package h.d.share.facebook;

/**
 * Fixed resource id; it must match the id of the built layout.
 */
public final class ShareLayoutIds {
    public static final int RES_FACEBOOK_SHARE;

    static {
        RES_FACEBOOK_SHARE = 2131558587;
    }

}
