/*
 * Footer for a loading list. It shows a loading view or a refresh image, chosen by a status code.
 * initView inflates the footer layout into this view, finds both children and starts in the GONE
 * status. setStatus stores the code and maps it to the visibility of the footer and the two
 * children. Callers attach the retry action with setRefreshClickListener.
 */
package com.alibaba.felin.core.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IntDef;

import app.theme.ids.Ids;
import app.theme.ids.Layouts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FelinFooterView extends FrameLayout {

    /**
     * 2 means end status
     */
    public static final @ProgressStatus int STATUS_END = 2;
    /**
     * 1 means no more status
     */
    public static final @ProgressStatus int STATUS_NO_MORE = 1;
    /**
     * 0 means gone status ,means this footer is close now.
     */
    public static final @ProgressStatus int STATUS_GONE = 0;
    /**
     * 3 means loading status
     */
    public static final @ProgressStatus int STATUS_LOADING = 3;
    /**
     * 4 means failure status
     */
    public static final @ProgressStatus int STATUS_FAILURE = 4;

    /**
     * Source-only IntDef that lets lint check that status ints are one of the five constants. It
     * leaves nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATUS_END, STATUS_NO_MORE, STATUS_GONE, STATUS_LOADING, STATUS_FAILURE})
    public @interface ProgressStatus {}

    public View loadingView;
    public ImageView refreshView;

    /**
     * Last status passed to setStatus. It starts as GONE.
     */
    public
    @ProgressStatus
    int status = STATUS_GONE;

    public FelinFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // In the layout editor nothing is inflated, so loadingView and refreshView stay null.
        if (isInEditMode()) {
            return;
        }

        // Attaches the inflated layout to this FrameLayout, so the lookups below search its
        // children.
        LayoutInflater.from(getContext()).inflate(Layouts.felin_footer_view, this, true);
        loadingView = findViewById(Ids.footer_loading);
        refreshView = (ImageView)findViewById(Ids.footer_refresh);

        setStatus(STATUS_GONE);
    }

    public
    @ProgressStatus
    int getStatus() {
        return status;
    }

    /**
     * The null check makes this do nothing when the children were never found, as in edit mode.
     */
    public void setRefreshClickListener(OnClickListener listener) {
        if (refreshView != null) {
            refreshView.setOnClickListener(listener);
        }
    }

    public void setStatus(@ProgressStatus int status) {
        this.status = status;
        // The status is stored before the switch, so getStatus returns even values that no case
        // handles.
        switch (status) {
            case STATUS_GONE:
                setVisibility(GONE);
                break;

            case STATUS_LOADING:
                // Each visibility is changed only when it differs from the target, which skips
                // calls that change nothing.
                if (loadingView.getVisibility() != VISIBLE) {
                    loadingView.setVisibility(VISIBLE);
                }
                if (refreshView.getVisibility() != GONE) {
                    refreshView.setVisibility(GONE);
                }
                if (getVisibility() != VISIBLE) {
                    setVisibility(VISIBLE);
                }
                break;

            case STATUS_NO_MORE:
                // INVISIBLE hides the footer but keeps its space in the layout. The children keep
                // their visibility.
                setVisibility(INVISIBLE);
                break;

            case STATUS_END:
                // Hides the loading view and shows the footer. The refresh image keeps whatever
                // visibility it had before.
                loadingView.setVisibility(GONE);
                setVisibility(VISIBLE);
                break;

            case STATUS_FAILURE:
                if (loadingView.getVisibility() != GONE) {
                    loadingView.setVisibility(GONE);
                }
                if (refreshView.getVisibility() != VISIBLE) {
                    refreshView.setVisibility(VISIBLE);
                }
                if (getVisibility() != VISIBLE) {
                    setVisibility(VISIBLE);
                }
                break;

            // Values outside the five statuses change no visibility.
            default:
                break;
        }
    }

}
