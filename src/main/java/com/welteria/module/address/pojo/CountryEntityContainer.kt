/*
 * Feeds CountryDialogFragment: keyed AddressInfo entries for the list, plus the current one.
 */
package com.welteria.module.address.pojo

class CountryEntityContainer {
    var countries: List<Map.Entry<String, AddressInfo>>? = null
    var currentAddressInfo:Map.Entry<String, AddressInfo>?=null

}
