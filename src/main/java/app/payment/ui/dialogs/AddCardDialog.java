/*
 * Shows a bottom sheet offering to save a card, with a title, a close icon, two buttons and the
 * cardInfo items listed in a RecyclerView, and reports the choice through Listener. show() builds
 * the dialog once, finds its views and then calls bindViews(), which fills them and installs the
 * click and cancel handlers. Cancelling by the close icon, back, an outside touch or the save
 * button reaches onCancel2 through the dialog's cancel listener. The no button instead dismisses
 * the dialog and calls onConfirm.
 */
package app.payment.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.global.payment.ui.pojo.AddCardData;

import app.bridge.ImageLoader;
import app.bridge.ImageLoaderHolder;
import app.res.ids2.DrawableIds;
import app.res.ids2.LayoutRes2;
import app.res.ids2.ViewIds;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class AddCardDialog {

    @NonNull
    public Activity activity;

    public AddCardData.SaveCardInfo cardInfo;

    /**
     * Null until the first show() creates it; bindViews() and the click listeners rely on it being
     * set.
     */
    public BottomSheetDialog dialog;

    /**
     * Optional; every call to it is guarded by a null check.
     */
    public AddCardDialog.Listener listener;

    /**
     * The view fields stay null until show() looks them up in the inflated layout.
     */
    public TextView titleView;

    public ImageView iconView;

    public RecyclerView listView;

    public TextView noButton;

    public TextView saveButton;

    public AddCardDialog(@NonNull Activity activity, AddCardData.SaveCardInfo cardInfo) {
        this.activity = activity;
        this.cardInfo = cardInfo;
    }

    public void setListener(AddCardDialog.Listener listener) {
        this.listener = listener;
    }

    /**
     * Uses cancel() rather than dismiss(), so the OnCancelListener set in bindViews() forwards
     * onCancel2.
     */
    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.cancel();
        }
    };

    /**
     * Needs show() to have created the dialog and found the views first. With a null cardInfo it
     * returns before attaching the adapter, setting any text or installing listeners.
     */
    public final void bindViews() {
        listView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        AddCardAdapter adapter = new AddCardAdapter(activity);
        if (this.cardInfo == null) {
            adapter.setItems(null);
            return;
        }

        adapter.setItems(this.cardInfo.items);
        listView.setAdapter(adapter);

        titleView.setText(this.cardInfo.title);

        iconView.setOnClickListener(closeClickListener);

        noButton.setText(this.cardInfo.noButton);
        noButton.setOnClickListener(dismissClickListener);

        saveButton.setText(this.cardInfo.saveButton);
        saveButton.setOnClickListener(cancelClickListener);

        // Update dialog state
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Fires for back presses, outside touches and every explicit cancel() call, but not for
        // dismiss().
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (AddCardDialog.this.listener != null) {
                    AddCardDialog.this.listener.onCancel2();
                }
            }
        });
    }

    /**
     * dismiss() does not fire the cancel listener, so here the listener hears only onConfirm.
     */
    public View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    };

    public View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.cancel();
        }
    };

    /**
     * Later calls reuse the built dialog and skip bindViews(), so changes to cardInfo after the
     * first show do not reach the views.
     */
    public void show() {
        if (null == dialog) {
            dialog = new BottomSheetDialog(activity);
            dialog.setContentView(LayoutRes2.addCardLayout);
            titleView = dialog.findViewById(ViewIds.saveCardTitle);
            iconView = dialog.findViewById(ViewIds.saveCardClose);
            listView = dialog.findViewById(ViewIds.saveCardList);
            noButton = dialog.findViewById(ViewIds.saveCardNoButton);
            saveButton = dialog.findViewById(ViewIds.saveCardSaveButton);

            // When the panel's parent is a ViewGroup, that parent gets the dialog background
            // drawable.
            View parent = dialog.findViewById(ViewIds.saveCardPanel);
            if (null != parent && parent.getParent() instanceof ViewGroup) {
                ((ViewGroup) parent.getParent()).setBackgroundDrawable(activity.getResources().getDrawable(DrawableIds.dialogBackground));
            }
            bindViews();
        }
        dialog.show();
    }

    public static class AddCardAdapter extends RecyclerView.Adapter<CardItemHolder> {
        public List<AddCardData.SaveCardInfoItem> items = new ArrayList<AddCardData.SaveCardInfoItem>();

        public AddCardAdapter(@NonNull Activity activity) {
        }

        @Override
        public void onBindViewHolder(@NonNull AddCardDialog.CardItemHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        @NonNull
        public CardItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CardItemHolder(parent);
        }

        /**
         * Copies the items into the adapter's own list. Null or empty input leaves that list
         * empty, and the full refresh runs either way.
         */
        public void setItems(List<AddCardData.SaveCardInfoItem> items) {
            this.items.clear();
            if (null != items && !items.isEmpty()) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    public static class CardItemHolder extends RecyclerView.ViewHolder {
        public AddCardData.SaveCardInfoItem item;

        public TextView contentView;

        public ImageView iconView;

        public TextView titleView;

        public CardItemHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.addCardItemLayout, parent, false));
            iconView = itemView.findViewById(ViewIds.saveCardItemIcon);
            titleView = itemView.findViewById(ViewIds.saveCardItemTitle);
            contentView = itemView.findViewById(ViewIds.saveCardItemContent);
        }

        /**
         * A null item clears the icon and both texts so a reused holder shows nothing stale.
         * Without an image loader the icon is left as it was.
         */
        public void bind(AddCardData.SaveCardInfoItem item) {
            this.item = item;
            if (null == item) {
                ImageLoader loader = ImageLoaderHolder.imageLoader;
                if (null != loader) loader.displayImage(iconView, null);
                this.titleView.setText(null);
                this.contentView.setText(null);
            } else {
                ImageLoader loader = ImageLoaderHolder.imageLoader;
                if (null != loader) loader.displayImage(iconView, item.icon);
                titleView.setText(this.item.title);
                contentView.setText(this.item.content);
            }
        }
    }

    /**
     * onCancel2 covers every cancel path, while onConfirm covers only the no button.
     */
    public interface Listener {

        void onCancel2();

        void onConfirm();
    }
}
