/*
 * Serializable holder of two nullable CountryInfo lists and one current CountryInfo.
 */
package com.welteria.module.address.pojo

import java.io.Serializable

class CountryContainer : Serializable {
    var countryList: List<CountryInfo>? = null
    var hotCountryList: List<CountryInfo>? = null
    var currentCountryInfo:CountryInfo?=null
}
