/*
 * Local data that AddressLocalDataSource passes on only when both fields are non-null.
 */
package com.welteria.module.address.pojo

import java.io.Serializable

class LocalAddressContainer : Serializable {
    var countries: Map<String, SimpleCountryInfo>? = null
    var supportLocale: List<Entity>? = null
}
