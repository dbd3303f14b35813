/*
 * Lists share targets in a RecyclerView, copying the given units into its own list, so later
 * additions or removals in the caller's list do not show. Binding a row fills in the unit's
 * display name and icon, tags the row view with the package id and reports the unit through
 * onUnitSelected. A click on the row reports the position and unit it was bound with through
 * onUnitClicked.
 */
package app.share.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.module.share.service.unit.IShareUnit;
import com.bralelix.module.share.service.unit.UnitInfo;

import h.d.j.presenter.IdRes2;
import h.d.j.presenter.ShareLayoutIds;

import java.util.ArrayList;
import java.util.List;

public class ShareUnitAdapter extends RecyclerView.Adapter<ShareUnitAdapter.ShareUnitViewHolder> {
    public List<IShareUnit> units = new ArrayList<>();
    public ShareUnitListener listener;

    public ShareUnitAdapter(List<IShareUnit> list, ShareUnitListener listener) {
        // A null or empty list leaves units empty, so getItemCount returns 0 instead of failing.
        if (null != list && !list.isEmpty()) {
            units.addAll(list);
        }
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ShareUnitViewHolder shareUnitViewHolder, int i) {
        IShareUnit unit = units.get(i);
        // A unit without UnitInfo keeps whatever name, icon and tag the recycled holder last
        // showed, but it still gets a click listener below.
        if (null != unit && null != unit.getUnitInfo()) {
            UnitInfo unitInfo = unit.getUnitInfo();
            shareUnitViewHolder.name.setText(unitInfo.getDisplayName());
            shareUnitViewHolder.icon.setImageDrawable(unitInfo.getIconDrawable());
            shareUnitViewHolder.itemView.setTag(unitInfo.getPkgId());
            if (null != listener) {
                // This runs on every bind, including when a row scrolls back into view, so the
                // listener can receive the same unit many times.
                listener.onUnitSelected(unitInfo);
            }
        }
        shareUnitViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Reports the position and unit captured when this row was last bound.
                    listener.onUnitClicked(i, unit);
                }
            }
        });
    }

    @NonNull
    @Override
    public ShareUnitViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(ShareLayoutIds.share_unit_item, viewGroup, false);
        return new ShareUnitViewHolder(view);
    }

    public static class ShareUnitViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public ShareUnitViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so binding does not search the view tree
            // again.
            icon = itemView.findViewById(IdRes2.unit_icon);
            name = itemView.findViewById(IdRes2.unit_name);
        }
    }


    public interface ShareUnitListener {
        public void onUnitSelected(UnitInfo info);
        public void onUnitClicked(int pos, IShareUnit unit);
    }
}
