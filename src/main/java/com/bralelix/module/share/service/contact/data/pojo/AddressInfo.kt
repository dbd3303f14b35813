package com.bralelix.module.share.service.contact.data.pojo

/** One contact of the device's contact book: names, up to six phone numbers, e-mail and address. */
class AddressInfo {
    var first_name: String? = null
    var last_name: String? = null
    var email: String? = null
    var address: String? = null
    /**
     * Starts empty. The list reference is fixed, but its contents are not.
     */
    val phone_info: MutableList<PhoneInfo> = ArrayList()
}
