package com.bralelix.module.common.base.widget

import com.taobao.android.searchbaseframe.context.BaseSearchContext

/**
 * Adds nothing to BaseSearchContext; it serves as this module's own context type.
 */
class AlgSearchContext : BaseSearchContext()
