/*
 * Builds and configures a themed dialog from a fixed layout with a title, a message, a close icon
 * and two buttons. Builder inflates the layout and finds its views in its constructor, so its
 * setters write straight into those views. create() then attaches the layout, wires the click
 * handlers and sizes the window by gravity. Button clicks run the stored listener before
 * dismissing.
 */
package app.payment.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.res.ids2.LayoutRes2;
import app.res.ids2.ViewIds;
import app.ui.util.TextViewUtils;

public class CommonDialog2 extends Dialog {

    public CommonDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        public Context context;

        public CommonDialog2 dialog;

        public Button negativeButton;

        public View.OnClickListener negativeClickListener;

        public TextView messageView;

        public ImageView closeButton;

        public Button positiveButton;

        public View.OnClickListener positiveClickListener;

        public TextView titleView;

        /**
         * Bottom by default; create() uses it for both the window gravity and the width.
         */
        public int gravity = Gravity.BOTTOM;

        public View contentView;

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.dialog = new CommonDialog2(context, themeResId);
            this.contentView = LayoutInflater.from(context).inflate(LayoutRes2.commonDialogLayout, null);
            this.titleView = contentView.findViewById(ViewIds.dialogTitle);
            this.closeButton = contentView.findViewById(ViewIds.dialogClose);
            this.messageView = contentView.findViewById(ViewIds.dialogMessage);
            this.negativeButton = contentView.findViewById(ViewIds.dialogNegativeButton);
            this.positiveButton = contentView.findViewById(ViewIds.dialogPositiveButton);
        }

        /**
         * Runs the caller's listener, if any, and then always dismisses, so the listener runs
         * while the dialog is still open.
         */
        private void onPositiveClick(View v) {
            if (null != positiveClickListener) {
                positiveClickListener.onClick(v);
            }
            dialog.dismiss();
        }

        private void onNegativeClick(View v) {
            if (null != negativeClickListener) {
                negativeClickListener.onClick(v);
            }
            dialog.dismiss();
        }

        /**
         * Call this after the setters, because gravity is read here. Listeners are looked up at
         * click time, so a later setPositiveButton still takes effect.
         */
        public CommonDialog2 create() {
            dialog.setContentView(contentView);
            // The close icon dismisses without calling either button listener.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            positiveButton.setOnClickListener(v -> onPositiveClick(v));
            negativeButton.setOnClickListener(v -> onNegativeClick(v));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // CENTER gives 80% of the screen width, so 1080 px yields 864 px; any other gravity
            // spans the full width.
            params.width = gravity == Gravity.CENTER ? (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8) : ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = gravity;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setAttributes(params);
            return dialog;
        }

        public CommonDialog2.Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Parses the string as HTML and makes its links clickable. Any exception is swallowed, and
         * the message view keeps whatever had been applied before the failure.
         */
        public CommonDialog2.Builder setMessage(@NonNull String html) {
            try {
                messageView.setText(Html.fromHtml(html));
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                TextViewUtils.applyLinksWithFlag(messageView, true);
            } catch (Exception e) {

            }
            return this;
        }

        public CommonDialog2.Builder setPositiveButton(@NonNull String text, View.OnClickListener listener) {
            // Makes the button visible and stores the listener for onPositiveClick. The builder is
            // returned for chaining.
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(text);
            this.positiveClickListener = listener;
            return this;
        }

        public CommonDialog2.Builder setTitle(@NonNull String text) {
            this.titleView.setText(text);
            return this;
        }
    }
}
