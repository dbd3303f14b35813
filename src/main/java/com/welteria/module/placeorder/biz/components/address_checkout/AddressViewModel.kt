/*
 * Holds the address floor's state and reacts to address selection. Clicks from Address open the
 * address page for a result. When AddressPlugin posts the chosen address, the handler writes its
 * id and type into the component data and dispatches address.selected. The listener is registered
 * only between onPrepare and onClear, so events sent outside that window are not seen.
 */
package com.welteria.module.placeorder.biz.components.address_checkout

import android.content.Context
import com.bralelix.service.eventcenter.EventBean
import com.bralelix.service.eventcenter.EventCenter
import com.bralelix.service.eventcenter.EventType
import com.bralelix.service.nav.Nav
import com.welteria.module.placeorder.biz.components.address_checkout.data.MailingAddressView
import com.welteria.module.placeorder.biz.components.address_checkout.data.SelectedAddressInfo
import com.taobao.android.ultron.common.model.IDMComponent
import app.track.util.TrackUtil
import app.util.StringUtils
import app.placeorder.component.FloorNode
import app.placeorder.component.NamedEvent
import app.event.EventListener
import java.util.LinkedHashMap

class AddressViewModel(component: IDMComponent, addressData : MailingAddressView? = null):FloorNode(component),EventListener {
    var addressData: MailingAddressView? = addressData

    override fun onPrepare() {
        super.onPrepare()
        EventCenter.getInstance().register(this, EventType.build("alk_address_selected", 20))
    }

    override fun onClear() {
        super.onClear()
        EventCenter.getInstance().unregister(this)
    }

    override fun onEventHandler(event: EventBean?) {
        //地址选择成功的
        if ("alk_address_selected" == event?.eventName) {
            // The cast assumes every event with this name carries a SelectedAddressInfo, and any
            // other payload type throws ClassCastException.
            val seledInfo = event.`object` as SelectedAddressInfo
            // record() runs before the fields change, and address.selected is dispatched only
            // after both id and addressType are written.
            record()
            data.writeFields("id" , seledInfo.addressId)
            data.writeFields("addressType" , seledInfo.addressType)
            dispatch(NamedEvent("address.selected", this))
        }
    }


    /**
     * Builds a fresh insertion-ordered map holding the single biz_type entry sent with the click
     * tracking.
     */
    private fun getSpmParams(): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap()
        params["biz_type"] = TRACK_CHANGE_ADDRESS
        return params
    }

    fun onShipToClick(selAddressId: String, mContext: Context) {
        TrackUtil.trackSpmClick(
            openContext.database,
            TRACK_CHANGE_ADDRESS,
            spmC,
            spmD,
            true,
            getSpmParams(),
            "ALKPlaceOrder"
        )
        // An empty id or "0" opens the plain checkout URL, while any other id, e.g. "42", opens
        // the select_address view. Both use request code 20001 so the result comes back to the
        // caller.
        if (StringUtils.isEmpty(selAddressId) || "0" == selAddressId) {
            Nav.from(mContext).apply { forResult(REQUEST_CHOOSE_ADDRESS); toUri(URL_NO_ADDRESS) }
        } else {
            Nav.from(mContext).apply { forResult(REQUEST_CHOOSE_ADDRESS); toUri(URL_ADDRESS) }
        }


    }

    private val spmC: String
        private get() = "c1625660611606"
    private val spmD: String
        private get() = "d1625660611606"

    companion object {
        const val URL_NO_ADDRESS = "https://www.shop.example/trade/placeorder.htm"
        const val URL_ADDRESS = "https://www.shop.example/trade/placeorder.htm?fx_app_view=select_address"
        const val REQUEST_CHOOSE_ADDRESS = 20001
        const val TRACK_CHANGE_ADDRESS = "Change_Address"
    }

}
