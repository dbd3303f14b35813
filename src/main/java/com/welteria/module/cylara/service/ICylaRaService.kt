/*
 * Declares bag operations for a ServiceLocator subclass: adding items from string post data and
 * getting the bag count, both answered through callbacks.
 */
package com.welteria.module.cylara.service

import androidx.annotation.MainThread
import app.service.ServiceLocator
import cylara.callback.AddBagCallback
import cylara.callback.ProgressCallback

@MainThread
abstract class ICylaRaService : ServiceLocator() {
    abstract fun addItems(postData: Map<String, String>, callback: AddBagCallback)
    abstract fun getBagCount(callback: ProgressCallback)
}
