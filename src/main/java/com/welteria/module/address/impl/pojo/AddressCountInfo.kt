/*
 * Holds an address count, which starts at -1 until a value is assigned.
 */
package com.welteria.module.address.impl.pojo

class AddressCountInfo {
    var addressCount: Int = -1
}
