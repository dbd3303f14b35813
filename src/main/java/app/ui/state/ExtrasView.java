package app.ui.state;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.res.ids3.ViewIds;
import app.view.ViewResolver;

/**
 * Gives StateView the app's loading view (a spinner) and error view (the caller's message, and a
 * retry button when the caller gives it a listener); the start calls init once.
 */
public final class ExtrasView {
    private ExtrasView() {
    }

    public static void init() {
        StateView.factory = new ViewResolver() {
            @Override
            public StateView.LoadingProvider resolveHeader(View contentView) {
                return new StateView.LoadingProvider(contentView) {
                    @Override
                    public int getTargetId() {
                        return ViewIds.secondViewId;
                    }

                    @Override
                    public int getLayoutId() {
                        return 0;
                    }

                    @Override
                    public View createDefaultView(View parent) {
                        ProgressBar spinner = new ProgressBar(parent.getContext());
                        spinner.setId(getTargetId());
                        spinner.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                        return spinner;
                    }
                };
            }

            @Override
            public StateView.ErrorProvider resolveFooter(View contentView) {
                return new StateView.ErrorProvider(contentView) {
                    CharSequence message;
                    CharSequence buttonText;

                    @NonNull
                    @Override
                    public StateView.ErrorProvider setMessage(@NonNull CharSequence message) {
                        this.message = message;
                        return this;
                    }

                    @NonNull
                    @Override
                    public StateView.ErrorProvider setButtonText(@NonNull CharSequence buttonText) {
                        this.buttonText = buttonText;
                        return this;
                    }

                    @NonNull
                    @Override
                    public StateView.ErrorProvider setActionListener(@NonNull View.OnClickListener listener) {
                        return setButtonListener(listener);
                    }

                    @Override
                    public View createDefaultView(View parent) {
                        LinearLayout box = new LinearLayout(parent.getContext());
                        box.setId(getTargetId());
                        box.setOrientation(LinearLayout.VERTICAL);
                        box.setGravity(Gravity.CENTER);
                        box.setBackgroundColor(Color.WHITE);
                        box.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        TextView text = new TextView(parent.getContext());
                        text.setText(message);
                        text.setGravity(Gravity.CENTER);
                        box.addView(text);
                        if (clickListener != null) {
                            Button retry = new Button(parent.getContext());
                            retry.setText(buttonText);
                            retry.setOnClickListener(this);
                            box.addView(retry);
                        }
                        return box;
                    }

                    @Override
                    public int getTargetId() {
                        return ViewIds.firstViewId;
                    }

                    @Override
                    public int getLayoutId() {
                        return 0;
                    }
                };
            }
        };
        StateView.initialized = true;
    }
}
