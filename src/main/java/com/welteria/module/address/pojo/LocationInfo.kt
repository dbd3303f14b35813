/*
 * Serializable location: country name and code, currency and a locale entity.
 */
package com.welteria.module.address.pojo

import java.io.Serializable

class LocationInfo : Serializable {
    var countryName: String? = null
    var countryCode: String? = null
    var currency: String? = null
    var locale: Entity? = null
}
