package app.cylara.widget;

import com.welteria.welteria.R;

/** View ids of the uikit content status layouts. */
public final class IdRes2 {
    /**
     * content_status_ ids come from the status layouts; empty_status_frame and error_status_frame
     * are separate ids.
     */
    public static final int content_status_empty_image = R.id.content_status_empty_image;
    public static final int content_status_empty_text = R.id.content_status_empty_text;
    public static final int content_status_error_image = R.id.content_status_error_image;
    public static final int content_status_error_text = R.id.content_status_error_text;
    public static final int content_status_error_tryAgain_button = R.id.content_status_error_tryAgain_button;
    public static final int content_status_frame = R.id.content_status_frame;
    public static final int content_status_progress = R.id.content_status_progress;
    public static final int empty_status_frame = R.id.empty_status_frame;
    public static final int error_status_frame = R.id.error_status_frame;
    /**
     * Title and sequence ids come in left, centre and right pairs; the field names drop the steps_
     * prefix of the resources.
     */
    public static final int titleLeft = R.id.steps_titleLeft;
    public static final int titleCenter = R.id.steps_titleCenter;
    public static final int titleRight = R.id.steps_titleRight;
    public static final int sequenceLeft = R.id.steps_sequenceLeft;
    public static final int sequenceCenter = R.id.steps_sequenceCenter;
    public static final int sequenceRight = R.id.steps_sequenceRight;
    public static final int stepProgress = R.id.steps_stepProgress;
    public static final int topbar_resource = R.id.topbar_resource;
}
