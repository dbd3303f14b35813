/*
 * Holds one nullable result flag, null until something assigns it.
 */
package com.welteria.module.myaccount.gdpr.pojo

class CookieCountryResult {
    var result: Boolean? = null
}
