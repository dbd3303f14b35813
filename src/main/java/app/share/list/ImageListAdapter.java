/*
 * Backs an adapter-based list in which each row shows one string from items, the row's 1-based
 * index and an image, reusing recycled row views when they are offered.
 */
package app.share.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.aliexpress.painter.widget.RemoteImageView;

import h.d.j.presenter.IdRes2;
import h.d.j.presenter.ShareLayoutIds;

import java.util.List;

public class ImageListAdapter extends BaseAdapter {
    public Context context;

    public List<String> items;
    public String imageUrl;

    public ImageListAdapter(Context context, List<String> items, String imageUrl) {
        this.context = context;
        this.items = items;
        this.imageUrl = imageUrl;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows a row's place in the list, not its
        // content.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; the text, index and image
            // below are reset on every call either way.
            convertView = View.inflate(context, ShareLayoutIds.image_list_item, null);
        }

        ((TextView)convertView.findViewById(IdRes2.item_text)).setText(items.get(position));
        ((TextView)convertView.findViewById(IdRes2.item_index)).setText(String.valueOf(position+1));

        // Every row loads the same imageUrl, and the index is position plus 1, so position 0 shows
        // "1".
        RemoteImageView imageView = (RemoteImageView)convertView.findViewById(IdRes2.item_image);

        imageView.load(imageUrl);

        return convertView;
    }
}
