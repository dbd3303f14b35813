/*
 * Display metadata; CountryDialogFragment shows name as the current country's name.
 */
package com.welteria.module.address.pojo

class Meta {
    var flag:String?=null
    var name:String?=null
}
