/*
 * Renders the checkout address floor. create inflates the layout and returns a holder whose onBind
 * passes the node's address to bindShipToAddressView. That method fills in the contact and address
 * text and wires the change button to AddressViewModel.onShipToClick. The click listener uses the
 * Context captured in create, so create must run before any bind.
 */
package com.welteria.module.placeorder.biz.components.address_checkout

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.bralelix.component.pelrito.ext.AEExtNativeViewHolder
import com.welteria.module.placeorder.biz.components.address_checkout.data.MailingAddressView
import com.welteria.module.placeorder.biz.components.address_checkout.data.ShippingViewDataConvert
import app.ui.ids.ItemIds
import app.ui.ids.LayoutIds
import app.placeorder.component.FloorComponent
import app.placeorder.component.PageComponent

class Address(openContext: PageComponent) : FloorComponent<AddressViewModel>(openContext) {
    /**
     * Set only in create, and reading it before then throws because it is lateinit.
     */
    private lateinit var mContext: Context

    companion object {
        const val NAME = "app_buy_address"
        const val KEY_ADDRESS_RESIDENT = "address_resident"
    }


    /**
     * Returns early for null data. Otherwise it converts the address to display strings and sets
     * the container and change button to VISIBLE on every bind.
     */
    fun bindShipToAddressView(view : View, data : MailingAddressView?, viewModel: AddressViewModel) {
        if(data==null){ return }

        val convert = ShippingViewDataConvert.convert(view.context,data!!,1)
        convert.let {

            val mAddressContainer: RelativeLayout = view.findViewById(ItemIds.tv_detail_address)
            mAddressContainer.visibility = View.VISIBLE
            //收件人
            val mName: TextView = view.findViewById(ItemIds.tv_address_contacts)
            mName.text = it.contactsInfo
            //收件地址
            val mAddress: TextView = view.findViewById(ItemIds.tv_address_detail)
            mAddress.text = it.address
            //更换地址
            val mChange: Button = view.findViewById(ItemIds.bt_change_address)
            mChange.visibility = View.VISIBLE
            //地址
            val mLc: TextView = view.findViewById(ItemIds.tv_address_detail)
            mLc.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            //编辑地址
            val mChangeListener = View.OnClickListener {
                viewModel.onShipToClick(data.id.toString(), mContext)
            }
            val mChangeClick: Button = view.findViewById(ItemIds.bt_change_address)
            mChangeClick.setOnClickListener(mChangeListener)
        }


    }

    override fun create(parent: ViewGroup): AEExtNativeViewHolder<AddressViewModel> {
        mContext = parent.context
        val view = LayoutInflater.from(mContext).inflate(LayoutIds.address_floor, parent, false)
        return object : AEExtNativeViewHolder<AddressViewModel>(view) {
            override fun onBind(node: AddressViewModel?) {
                node?.addressData?.let{ addressData->
                    if (addressData.id == 0L) return
                    node?.pageBg?.localParams?.put(KEY_ADDRESS_RESIDENT, addressData)
                    bindShipToAddressView(view, addressData, node!!)
                }
            }
        }
    }
}
