package app.common.tag;

import com.welteria.welteria.R;

/**
 * View tag keys of the image loader.
 */
public final class ImageTags {
    /** Where Glide keeps a view's request. */
    public static final int VIEW_TAG_ID = R.id.painter_view_tag;
    /** Where a view's RequestParams are kept for a reload. */
    public static final int REQUEST_PARAMS = R.id.painter_request_params;
}
