/*
 * Holds an address description and a redirect URL, both null until set.
 */
package com.welteria.module.address.impl.pojo

class FirstAddressAddedResult {
    var addressInfo: String? = null
    var redirectUrl: String? = null
}
