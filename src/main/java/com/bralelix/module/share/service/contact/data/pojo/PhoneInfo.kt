package com.bralelix.module.share.service.contact.data.pojo

/** A contact's phone number with its label (mobile, work...). */
class PhoneInfo {
    /**
     * Both are null until set. The number is kept as a String and is not parsed.
     */
    var phone_num: String? = null
    var phone_type: String? = null
}
