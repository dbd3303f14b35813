/*
 * Expands a component tagged native$radioList into one RadioItemComponent per entry of
 * radioItemList, followed by the entries of otherRadioItemList. When fold is true and the other
 * list is non-empty, those entries go into a single show-more view model at the end; otherwise
 * they are appended directly. parse always returns null, so parseList is the only output, and
 * every item is built on the same parent component.
 */
package app.payment.floor.actions

import app.payment.request.ValidationHelper
import app.res.ids2.PaymentDrawables
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.ui.viewholder.PaymentShowMoreViewHolder
import com.taobao.android.ultron.common.model.IDMComponent
import floor.parse.UltronFloorViewModel

class RadioListParser : UltronParser.ChildrenParser {
    private val alipayGroupId = "ALIPAY"

    override fun parse(component: IDMComponent): UltronFloorViewModel? {
        return null
    }

    override fun parseList(component: IDMComponent): List<UltronFloorViewModel>? {
        val list: MutableList<UltronFloorViewModel> = mutableListOf()
        // Non-matching components yield null; a matching component without fields yields an empty
        // list.
        if (ValidationHelper.isComponentTag(radioListType, component)) {
            val fields = component.fields
            if (fields != null) {
                val selectedIdValue = fields.getString("selectedId")
                try {
                    fields.getJSONArray("radioItemList")?.let {
                        list.addAll(buildItems(it, component, selectedIdValue))
                    }
                    val otherList = fields.getJSONArray("otherRadioItemList")
                    // fold must be exactly true; a missing fold value counts as not folded.
                    if (fields.getBoolean("fold") == true && otherList != null && otherList.size>0) {
                        val showMoreVM = PaymentShowMoreViewHolder.ShowMoreViewModel(component)
                        showMoreVM.addItems(
                            buildItems(
                                otherList,
                                component,
                                selectedIdValue))
                        list.add(showMoreVM)
                    }else {
                        // A missing other list adds nothing, because buildItems returns an empty
                        // list for null.
                        list.addAll(buildItems(otherList, component, selectedIdValue))
                    }
                    return list
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                return list
            }
        }
        return null
    }

    private fun buildItems(array: JSONArray?, component: IDMComponent, selectedId: String?): MutableList<UltronFloorViewModel> {
        val list: MutableList<UltronFloorViewModel> = mutableListOf()
        if (array != null) {
            for (i in array) {
                // Entries must be JSON objects; any other type throws here and ends up in
                // parseList's catch.
                val jsonObject = i as JSONObject
                val item = RadioItemComponent(component, jsonObject)
                // Items of the Alipay group get a right icon
                if (alipayGroupId.equals(jsonObject.getJSONObject("extAttributes")?.getString("groupId"),true)) {
                    // Written after the item was built, so it lands only in the shared JSON object
                    // the item keeps as itemJson, not in its already converted RadioItem.
                    jsonObject["rightIcon"] = PaymentDrawables.alipayRightIcon
                }
                list.add(item)
            }
        }
        return list
    }

    companion object{
        private val radioListType = "native\$radioList"

        /**
         * Exposes the tag that parseList matches against.
         */
        fun getType() = radioListType
    }
}
