/*
 * Holds a replaceable list of items for list-style adapters; getCount gives 0 and getItem gives
 * null while no list is set.
 */
package payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

public abstract class BaseListAdapter<T> extends ViewAdapterBase {

    public BaseListAdapter(Context context) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<T> items;

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public T getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    public void setItems(List<T> items) {
        // Keeps the caller's list reference, so later changes to that list show through getCount
        // and getItem.
        this.items =  items;
    }

}
