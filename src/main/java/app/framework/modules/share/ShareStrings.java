package app.framework.modules.share;

import com.welteria.welteria.R;

/** Texts of the file share. */
public final class ShareStrings {
    /**
     * A string resource id; read the authority text with getString.
     */
    public static final int file_provider_authority = R.string.share_file_provider_authority;
}
