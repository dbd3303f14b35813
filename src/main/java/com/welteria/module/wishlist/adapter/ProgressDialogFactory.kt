/*
 * Interface for making progress dialogs, where title and message default to null and the default
 * instance is created lazily once.
 */
package com.welteria.module.wishlist.adapter

import android.app.Dialog
import android.content.Context

interface ProgressDialogFactory {
    fun createProgressDialog(context: Context, title: CharSequence? = null, message: CharSequence? = null): Dialog

    companion object {
        val defaultImpl: ProgressDialogFactory by lazy {
            DefaultProgressDialogFactory()
        }
    }
}
