/*
 * Builds a summary floor node whose summaryItems are the entries of the fields' summaryLines
 * array, each converted to SummaryItem. SummaryParser uses the default name app_buy_summary.
 */
package app.placeorder.summary

import app.placeorder.component.ComponentParser
import app.placeorder.component.FloorNode
import app.ui.state2.AppSessionState
import com.alibaba.fastjson.JSONObject
import com.welteria.module.placeorder.biz.components.summary_checkout.data.SummaryItem
import com.taobao.android.ultron.common.model.IDMComponent

class SummaryComponent(component: IDMComponent) : FloorNode(component) {

    var summaryItems: List<SummaryItem>? = null

    class SummaryParser(name: String = "app_buy_summary") : ComponentParser(name) {
        override fun parseComponent(component: IDMComponent): FloorNode? {
            // Any Exception during conversion falls back to a bare SummaryComponent with
            // summaryItems null. The parser therefore returns a node rather than null, unlike the
            // title and delivery parsers.
            return try {
                SummaryComponent(component).apply {
                    this.summaryItems =
                        component.fields?.getJSONArray("summaryLines")?.map { jsonobj ->
                            (jsonobj as JSONObject).toJavaObject(SummaryItem::class.java)
                        }
                    AppSessionState.INSTANCE.setSessionUser(
                        component.fields.getJSONArray("summaryLines")?.toString()
                    )
                }
            } catch (e: Exception) {
                SummaryComponent(component)
            }
        }
    }
}
