/*
 * Feeds sort options into a RecyclerView. Each row is a RefineItemHolder wired to the shared
 * selection listener. The options list is set from outside and may be null, which shows no rows.
 */
package app.search.srp.refine.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.search.R;

import java.util.List;

public class SrpRefineOptionAdapter extends RecyclerView.Adapter<RefineItemHolder> {
    public List<SrpRefineOption> options;
    public Context context;
    public SrpSelectionListener listener;

    public SrpRefineOptionAdapter(Context context, SrpSelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Height is the row count times one fixed row dimension; for example, 3 options at 48 px give
     * 144 px.
     */
    public int getTotalHeight() {
        int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.srp_refine_option_height);
        return getItemCount() * itemHeight;
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RefineItemHolder holder, int position) {
        holder.bind(options.get(position));
    }

    @NonNull
    @Override
    public RefineItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RefineItemHolder(context, parent, listener);
    }

    /**
     * Only replaces the list reference; the RecyclerView redraws once the caller notifies the
     * adapter.
     */
    public void setOptions(List<SrpRefineOption> options) {
        this.options = options;
    }
}
