/*
 * String resource IDs for the update dialog's buttons and the download-started toast.
 */
package app.update;

import com.welteria.welteria.R;

public final class UpdateResIds {

    public static final int downloadStartedText = R.string.rt_download_started;
    public static final int laterButtonText = R.string.rt_item_category_later;
    public static final int exitButtonText = R.string.rt_item_category_exit;
    public static final int updateButtonText = R.string.rt_item_category_upgrade;

}
