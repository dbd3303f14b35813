/*
 * Describes the outcome state of a page load.
 */
package com.bralelix.module.common.base.page

enum class PageStatus {
    SUCCESS,
    FAILED,
    EMPTY,
    LOADING
}
