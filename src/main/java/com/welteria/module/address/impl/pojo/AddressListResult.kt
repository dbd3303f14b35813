/*
 * Serializable address list response; fastjson maps the JSON field addressList onto the list.
 */
package com.welteria.module.address.impl.pojo

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class AddressListResult : Serializable {
    @JSONField(name = "addressList")
    var addressList: List<String>? = null
}
