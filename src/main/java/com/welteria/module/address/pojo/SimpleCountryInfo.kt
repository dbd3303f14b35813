/*
 * Serializable country name and currency, the values of LocalAddressContainer's countries map.
 */
package com.welteria.module.address.pojo

import java.io.Serializable

class SimpleCountryInfo : Serializable {
    var countryName: String? = null
    var currency: String? = null
}
