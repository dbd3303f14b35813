/*
 * Builds the address floor node from a component, giving AddressViewModel the component's fields
 * read as MailingAddressView.
 */
package com.welteria.module.placeorder.biz.components.address_checkout.data

import com.welteria.module.placeorder.biz.components.address_checkout.AddressViewModel
import app.placeorder.component.ComponentParser
import app.placeorder.component.FloorNode
import com.taobao.android.ultron.common.model.IDMComponent

class AddressParser(name: String = "app_buy_address") : ComponentParser(name) {

    override fun parseComponent(component: IDMComponent): FloorNode? {
        return try {
            AddressViewModel(component, component.fields?.toJavaObject(MailingAddressView::class.java))
        } catch (ignore: Exception) {
            // If reading the fields throws, the model gets only the component, so the floor still
            // appears.
            return AddressViewModel(component)
        }
    }
}
