/*
 * Extends UltronParser so that each read of ultronData also scans the root component's
 * collectRuleList for the first "exposure" rule. If that rule has track params, they become the
 * tracking helper's extra params.
 */
package ultron.data

import com.alibaba.fastjson.JSONObject
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.pojo.TrackItem
import com.taobao.android.ultron.datamodel.imp.DMContext
import app.payment.request.TrackingHelper

class UltronDataParser(dmContext: DMContext, parserRegister: UltronParser.ParserRegister, dataContext: DMDataContext) :
    UltronParser(dmContext, parserRegister, dataContext) {

    /**
     * This is a getter, so the scan repeats on every access. With no exposure rule, or with null
     * params, the existing extra params stay.
     */
    override val ultronData: UltronData get() {
        val ultronData = super.ultronData
        val exposureTrackItem = findExposureTrackItem()
        if (exposureTrackItem != null) {
            exposureTrackItem.trackParams?.also {
                TrackingHelper.instance.extraParams = it
            }
        }
        return ultronData
    }

    private fun findExposureTrackItem():TrackItem? { try {
        val root = dmContext?.rootComponent ?: null
        val collectRuleList = root?.fields?.getJSONArray("collectRuleList")
        collectRuleList?.forEach {
            val json = it as? JSONObject
            if (json != null) {
                val type = json.get("type")
                if (type is String && type == "exposure") {
                    return TrackItem(json)
                }

            }
        }
        return null
    } catch (e: Throwable) {
        return null
    } }

}
