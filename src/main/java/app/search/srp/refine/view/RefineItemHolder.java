/*
 * Row holder for one sort option in a refine list. It shows the option's text and a selection
 * marker, and passes taps on unselected rows to a selection listener along with the option group's
 * sort type and sort order. Clicks do nothing until bind has stored a non-null option.
 */
package app.search.srp.refine.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ids.LayoutIds;
import app.core.ids.ViewIds;

public class RefineItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView titleView;
    public ImageView selectedIcon;
    public SrpRefineOption item;
    public SrpSelectionListener listener;

    public RefineItemHolder(Context context, ViewGroup parent, SrpSelectionListener listener) {
        // The row is inflated with attachToRoot false because RecyclerView attaches item views
        // itself.
        super(LayoutInflater.from(context).inflate(LayoutIds.refineItem, parent, false));
        titleView = (TextView) itemView.findViewById(ViewIds.titleView);
        selectedIcon = (ImageView) itemView.findViewById(ViewIds.selectedIcon);
        this.listener = listener;

        // The holder listens on the whole row, so a tap anywhere on it reaches onClick.
        itemView.setOnClickListener(this);
    }

    public void bind(SrpRefineOption item) {
        // The item is stored before the null check, so binding null clears the old option and
        // later taps are ignored.
        this.item = item;
        if (item == null) {
            return;
        }

        // A non-empty multiCopy overrides the group's display name, and a null or empty one falls
        // back to it.
        if (TextUtils.isEmpty(item.multiCopy)) {
            titleView.setText(item.group.getDisplayName());
        } else {
            titleView.setText(item.multiCopy);
        }

        // INVISIBLE rather than GONE keeps the icon's space, so unselected rows keep the same
        // layout.
        selectedIcon.setVisibility((item.selected) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (null == item) {
            return;
        }

        // A tap on the option that is already selected is dropped, so the listener only hears
        // about changes.
        if (item.selected) {
            return;
        }

        if (null != listener) {
            listener.onSelect(item.group.sortType, item.sortOrder);
        }
    }
}
