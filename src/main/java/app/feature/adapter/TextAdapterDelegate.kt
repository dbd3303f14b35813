/*
 * Accepts every floor under sub type 1 and builds text holders, so it catches whatever earlier
 * delegates decline.
 */
package app.feature.adapter

import android.view.ViewGroup
import app.feature.floor.Floor

class TextAdapterDelegate: BaseAdapterDelegate<TextViewHolder>() {

    override fun getItemViewType(viewModel: Floor): Int? {
        return 1
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        return TextViewHolder.create(parent.context, parent)
    }

}
