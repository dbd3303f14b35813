package app.preview;

import com.welteria.welteria.R;

/** Layouts of the picture preview. */
public final class PreviewResources {
    /**
     * Generated layout id; it may differ between builds, so never persist it.
     */
    public static final int itemLayout = R.layout.preview_image_item;
}
