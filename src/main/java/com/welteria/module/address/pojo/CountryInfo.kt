/*
 * Serializable country record; id defaults to zero and every string to null.
 */
package com.welteria.module.address.pojo

import java.io.Serializable

class CountryInfo : Serializable{
    var name: String? = null
    var id: Int = 0
    var iso3Code: String? = null
    var iso2Code: String? = null
    var sortIndexName: String? = null
}
