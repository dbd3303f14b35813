/*
 * Holds one process-wide search framework core, null until assigned; @Volatile makes writes
 * visible across threads.
 */
package com.bralelix.module.common.init.core

import com.taobao.android.searchbaseframe.SCore
import kotlin.jvm.JvmField

/**
 * "搜索基础框架"内核
 *
 */
class SearchCore{

    companion object{
        @JvmField
        @Volatile
        public var CORE : SCore? = null
    }
}
