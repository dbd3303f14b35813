/*
 * Adapts a List for list and spinner widgets, showing each item as text in a TextView. renderView
 * serves both the normal and the drop-down views, which differ only in layout id. When the list is
 * an ObservableList, setItems attaches one shared change callback, and every change event leads to
 * a full notifyDataSetChanged. Replacing the list first detaches the callback from the old one.
 */
package app.wishlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.databinding.ObservableList;

import java.util.List;

public class ObservableListAdapter<T> extends BaseAdapter {
    public final Context context;
    public final int itemLayoutRes;
    public final int dropDownLayoutRes;
    public final int textViewId;
    public final LayoutInflater inflater;
    /**
     * Created on first use and reused for every observable list assigned after that.
     */
    public ObservableList.OnListChangedCallback listCallback;
    public List<T> items;

    public ObservableListAdapter(Context context, List<T> objects, int itemLayoutRes, int dropDownLayoutRes, int textViewId) {
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
        this.dropDownLayoutRes = dropDownLayoutRes;
        this.textViewId = textViewId;
        // The inflater is created only when itemLayoutRes is non-zero; zero means plain TextViews
        // are built in code.
        inflater = itemLayoutRes != 0 ? (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) : null;
        setItems(objects);
    }

    public final View renderView(int layoutResId, int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is. Only a null one is created: a TextView when the
        // layout id is 0, otherwise an inflated layout that is not attached to parent.
        if (convertView == null) {
            if (layoutResId == 0) {
                convertView = new TextView(context);
            } else {
                convertView = inflater.inflate(layoutResId, parent, false);
            }
        }
        // With textViewId 0 the whole row must itself be a TextView. Otherwise the id is looked up
        // inside the row, and if no view is found the row is left untouched.
        TextView textView = (TextView) (this.textViewId == 0 ? convertView : convertView.findViewById(this.textViewId)); // in case a custom resource is used, look on that
        if (textView != null) {
            Object item = items.get(position);
            // Non-text items go through String.valueOf, so an Integer 5 shows as "5" and a null
            // item shows as "null".
            textView.setText(item instanceof CharSequence ? (CharSequence) item : String.valueOf(item));
        }
        return convertView;
    }

    public void setItems(List<T> objects) {
        // Passing the same list again returns early with no refresh.
        if (items == objects) {
            return;
        }

        if (items instanceof ObservableList) {
            ((ObservableList<T>) items).removeOnListChangedCallback(listCallback);
        }
        items = objects;
        if (objects instanceof ObservableList) {
            if (listCallback == null) {
                listCallback = new ObservableList.OnListChangedCallback() {
                    @Override
                    public void onChanged(ObservableList sender) {
                        ObservableListAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
                        ObservableListAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
                        ObservableListAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
                        ObservableListAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
                        ObservableListAdapter.this.notifyDataSetChanged();
                    }
                };
            }
            ((ObservableList<T>) objects).addOnListChangedCallback(listCallback);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return renderView(dropDownLayoutRes, position, convertView, parent);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return renderView(itemLayoutRes, position, convertView, parent);
    }
}
