package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Implementations create item views and fill them with a title or with a data item at a position.
 */
public interface ItemBinder {
    View createItemView(Context context, int style, ViewGroup root);

    View inflateView(Context context, ViewGroup root);

    void bindTitle(Context context, View view, int orientation, String title);

    void bindItem(Context context, View view, int position, int size, int orientation, Object data);
}
