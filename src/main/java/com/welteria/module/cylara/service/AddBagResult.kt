/*
 * Reports whether an add-to-bag call succeeded, keeping any thrown error.
 */
package com.welteria.module.cylara.service

import java.io.Serializable

class AddBagResult : Serializable {
    var exception: Throwable? = null
    var isSuccess = false
}
