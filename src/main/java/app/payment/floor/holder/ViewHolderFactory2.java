package app.payment.floor.holder;

import android.view.ViewGroup;

import com.alibaba.global.payment.sdk.viewholder.base.ViewHolder;

/**
 * Implementations build a new ViewHolder inflated against the given parent each time it is called.
 */
public interface ViewHolderFactory2 {

	/**
	 * Returns a {@link ViewHolder} for the given parent.
	 *
	 * @param parent the parent view
	 * @return the view holder
	 */
	ViewHolder createViewHolder(ViewGroup parent);
}
