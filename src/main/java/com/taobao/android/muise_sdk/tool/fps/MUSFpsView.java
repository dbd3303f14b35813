/*
 * FPS overlay panel that shows the latest frame rate as text. It subscribes to the tracker while
 * attached to a window and unsubscribes when detached. When it is the only listener, adding or
 * removing it therefore starts and stops tracking.
 */
package com.taobao.android.muise_sdk.tool.fps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.muise_sdk.R;

import java.text.DecimalFormat;

/**
 * fps监控窗口
 *
 */
public class MUSFpsView extends FrameLayout implements IMUSFpsListener {

    private static final DecimalFormat FORMAT = new DecimalFormat(".00");

    private TextView tvFps;

    public MUSFpsView(@NonNull Context context) {
        super(context);
        init();
    }

    public MUSFpsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // Inflates the layout into this view; the layout must contain the tv_fps text view.
        LayoutInflater.from(getContext()).inflate(R.layout.mus_view_fps_window, this, true);
        tvFps = findViewById(R.id.tv_fps);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MUSFpsTracker.registerFpsListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MUSFpsTracker.unregisterFpsListener(this);
    }

    @Override
    public void sendFps(double fps) {
        // Runs on the main thread; the ".00" pattern gives two decimals with no forced integer
        // digit, so 51.0 shows as 51.00 and 0.5 as .50.
        tvFps.setText(FORMAT.format(fps));
    }

    @Override
    public void heartBeat() {

    }
}
