/*
 * Serializable record of currency and locale entity lists plus display metadata.
 */
package com.welteria.module.address.pojo

import java.io.Serializable

class AddressInfo:Serializable {
    var supportCurrency:List<Entity>?=null

    var supportLocale:List<Entity>?=null

    var meta:Meta?=null

}
