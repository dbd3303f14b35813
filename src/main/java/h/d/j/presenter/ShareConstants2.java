package h.d.j.presenter;

import com.welteria.welteria.R;

/** Texts of the share flows. */
public final class ShareConstants2 {
    /**
     * String resource ids; resolve them with getString before showing.
     */
    public static final int share_title = R.string.share_title;
    public static final int share_more = R.string.share_more;
    public static final int COPY_MESSAGE = R.string.share_copy_message;
    public static final int loadingMessageResId = R.string.share_loading;
    public static final int fileProviderAuthorityResId = R.string.share_file_provider_authority;
    public static final int copyFailTipResId = R.string.share_copy_failed;
    /**
     * shareCopiedTip and link_copied are one resource; editing that string changes both.
     */
    public static final int shareCopiedTip = R.string.share_link_copied;
    public static final int link_copied = R.string.share_link_copied;
    public static final int app_not_installed = R.string.share_app_not_installed;
}
