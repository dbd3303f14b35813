/*
 * Opens the preference store named alg_search for search settings, using the app context.
 */
package com.bralelix.module.common.init.cache

import app.storage.PreferenceCache
import app.storage.PreferenceWriter
import app.base.AppGlobals

class SearchStore {

    companion object{
        private const val PRE_NAME = "alg_search"

        /**
         * 获取Search偏好设置store实例
         */
        fun getKvCache() : PreferenceWriter{
            val key = PRE_NAME
            // The !! throws a NullPointerException if no store is returned.
            return PreferenceCache.getPreferences(AppGlobals.getAppContext(), key)!!
        }
    }
}
