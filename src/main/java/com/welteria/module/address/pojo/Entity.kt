/*
 * Nullable code and label pair; the language dialog shows the label.
 */
package com.welteria.module.address.pojo

class Entity {
    var code: String? = null
    var label: String? = null
}
