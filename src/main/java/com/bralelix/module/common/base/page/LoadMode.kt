/*
 * Distinguishes how a paged list load was triggered.
 */
package com.bralelix.module.common.base.page

enum class LoadMode {
    INIT,

    REFRESH,

    /**
     * 翻页
     */
    LOAD_MORE
}
