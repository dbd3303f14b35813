package payment.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.global.payment.sdk.viewholder.base.ViewHolder;
import com.alibaba.global.payment.ui.widgets.PaymentLinearContainerView;

import app.payment.floor.model.base.FloorViewModel;
import app.payment.floor.holder.ViewHolderFactory2;
import api.registry.ApiRegistry;
import app.payment.request.AppLogger;
import app.res.ids2.PaymentConstants;

import java.util.HashMap;

public class PaymentAdapter extends BaseListAdapter<FloorViewModel> {

    public ApiRegistry viewHolderRegistry;

    public static int tagKey = PaymentConstants.viewHolderTag;

    public PaymentLinearContainerView container;

    public HashMap<Integer, ViewHolder> viewHolders = new HashMap<>();

    public PaymentAdapter(Context context, PaymentLinearContainerView container ,ApiRegistry viewHolderRegistry) {
        super(context);
        this.container = container;
        this.viewHolderRegistry = viewHolderRegistry;
    }

    /**
     * Does nothing when the view's plain tag carries no holder.
     */
    public void bindViewHolder(View convertView, FloorViewModel item) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder != null) {
            holder.bind(item);
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        final FloorViewModel item = getItem(position);
        // A null item looks up a handler for the empty floor name (handlers are registered by
        // component tag, which is the floor name).
        String tag = item != null ? item.getFloorName(): "";

        // Holders are cached by position, not by floor type, so each position keeps the holder
        // built on its first call and convertView is never reused.
        RecyclerView.ViewHolder holder = viewHolders.get(position);
        if (holder == null) {
            // create the view holder for this floor type and cache it per position
            ViewHolderFactory2 factory = viewHolderRegistry.findHandler(tag);

            if (factory != null) {
                holder = factory.createViewHolder(parent);

                // The holder is stored under tagKey as well as in the plain tag set below.
                holder.itemView.setTag(tagKey, holder);
            }
            ((HashMap) viewHolders).put(position, holder);
        }

        if (holder == null) {
            // no holder factory for this floor name: show an empty view instead
            return new View(parent.getContext());
        }

        // bindViewHolder reads only this plain tag, so it is set on every call, cached holder or
        // not.
        holder.itemView.setTag(holder);
        AppLogger.log("PaymentFloorViewModelAdapter", "getView position: " + position + ", viewModel: " + item + ", viewHolder: " + holder);
        return holder.itemView;
    }


    /**
     * Any throwable from the container refresh is swallowed, so callers never see it.
     */
    public void refreshContainer() {
        try {
            container.refresh();
        } catch (Throwable e) {
            //ignored
        }
    }

}
