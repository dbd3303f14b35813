/*
 * Holds the raw string fastjson reads from COUNTRY_LOCAL_LIST.
 */
package com.welteria.module.address.pojo

import com.alibaba.fastjson.annotation.JSONField

class AddressContainer{
    @JSONField(name = "COUNTRY_LOCAL_LIST")
    var dataStr:String?=null

}
