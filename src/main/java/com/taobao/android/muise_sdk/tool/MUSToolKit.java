/*
 * Shows, hides and toggles two debug overlays, an FPS panel and a log panel, inside an activity's
 * content frame. Each overlay is tagged with its own class object. The hide methods find the
 * overlay again by that tag anywhere under the decor view and remove it from its parent. Toggling
 * tries to hide first and shows only when nothing was found, so repeated toggles alternate between
 * adding and removing one view.
 */
package com.taobao.android.muise_sdk.tool;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.muise_sdk.tool.fps.MUSFpsView;
import com.taobao.android.muise_sdk.tool.log.MUSLogView;

/**
 * 工具集合
 */

public class MUSToolKit {

    public static boolean hideFpsWindow(Activity activity) {
        // Uses the class object itself as the tag, matching the tag set in showFpsWindow; the
        // result is null when the panel is not attached.
        FrameLayout view = (MUSFpsView) activity.getWindow().getDecorView().findViewWithTag(MUSFpsView.class);

        if (view != null && view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
            return true;
        }
        return false;
    }

    public static boolean hideLogWindow(Activity activity) {
        View view = activity.getWindow().getDecorView().findViewWithTag(MUSLogView.class);

        if (view != null && view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
            return true;
        }

        return false;
    }

    public static void showFpsWindow(final Activity activity){
        FrameLayout frameLayout = new MUSFpsView(activity);
        // Tapping anywhere on the panel removes it again.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFpsWindow(activity);
            }
        });
        frameLayout.setTag(MUSFpsView.class);
        FrameLayout contentFrame =  activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Without a content frame the new panel is dropped unattached and nothing is shown.
        if (contentFrame == null) {
            return;
        }
        contentFrame.addView(frameLayout, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public static void showLogWindow(final Activity activity) {
        MUSLogView musLogView = new MUSLogView(activity);
        musLogView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               hideLogWindow(activity);
            }
        });
        musLogView.setTag(MUSLogView.class);
        FrameLayout contentFrame =  activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentFrame == null){
            return;
        }
        // Full width and a fixed height of 290 dip converted to pixels with the display density,
        // so at density 2 the panel is 580 px tall.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,290,activity.getResources().getDisplayMetrics()));
        // Pins the log panel to the bottom edge of the content frame.
        params.gravity = Gravity.BOTTOM;
        contentFrame.addView(musLogView,params);
    }

    public static void toggleFpsWindow(Activity activity){
        // hideFpsWindow returns false only when no tagged panel was found, so a new panel is shown
        // only then.
        if(!hideFpsWindow(activity))
            showFpsWindow(activity);
    }

    public static void toggleLogWindow(Activity activity){
        if(!hideLogWindow(activity))
            showLogWindow(activity);
    }

}
