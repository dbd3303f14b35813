/*
 * Parses the product list component into a GoodsList and can show that list in an overview dialog.
 * As a side effect, the parser stores the JSON text of the raw goodsList array in the shared
 * session state. It then maps the whole fields object into GoodsList. showOverview passes
 * goodsList as is, so the dialog gets null if parsing never set it.
 */
package app.placeorder.goodslist

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.placeorder.component.ComponentParser
import app.placeorder.component.FloorNode
import app.ui.state2.AppSessionState
import com.welteria.module.placeorder.biz.components.goods_list.data.GoodsList
import com.taobao.android.ultron.common.model.IDMComponent
import placeorder.goods.list.GoodsOverviewDialog

class GoodsListComponent(component: IDMComponent) : FloorNode(component) {

    var goodsList: GoodsList? = null

    fun showOverview(activity: AppCompatActivity) {
        val dialog = GoodsOverviewDialog()
        val bundle = Bundle()
        bundle.putSerializable("poGoodsListKey", goodsList)
        dialog.arguments = bundle
        dialog.show(activity.supportFragmentManager, "GoodsOverViewDialogFragment")
    }

    class GoodsListParser(name: String = "app_buy_product_list") : ComponentParser(name) {

        override fun parseComponent(component: IDMComponent): FloorNode? {
            return runCatching {
                val result = GoodsListComponent(component)
                // If fields is null, this line throws, and runCatching turns that into a null
                // parser result.
                val goodsListArray = component.fields.getJSONArray("goodsList")
                AppSessionState.INSTANCE.sessionToken = goodsListArray?.toString()
                result.goodsList =
                    component.fields?.toJavaObject(GoodsList::class.java)
                result
            }.getOrNull()
        }
    }
}
