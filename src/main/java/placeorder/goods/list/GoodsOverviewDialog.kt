package placeorder.goods.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welteria.module.placeorder.biz.components.goods_list.data.GoodsList

/**
 * The goods list floor's overview: every item of the order, read from the "poGoodsListKey"
 * argument that GoodsListComponent.showOverview passes.
 */
class GoodsOverviewDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing or non-GoodsList argument gives null, and the list then shows empty rather
        // than failing.
        val goodsList = arguments?.getSerializable("poGoodsListKey") as? GoodsList
        // dialog is null when the fragment is not shown as a dialog, so the title is then skipped.
        dialog?.setTitle(goodsList?.title)
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = GoodsAdapter(goodsList?.goodsList ?: emptyList())
        return list
    }
}
