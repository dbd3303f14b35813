package h.d.j.presenter;

import com.welteria.welteria.R;

/** Icons of the share sheet's own targets. */
public final class ShareIconRes {
    /**
     * Drawable resource ids, not drawables; load them with ResourceUtils.getDrawable.
     */
    public static final int shareCopy = R.drawable.ic_copy_to_clipboard;
    public static final int shareFacebook = R.drawable.ic_share_facebook;
    public static final int shareQrImage = R.drawable.ic_share_qr_code;
}
