/*
 * Builds the module's default blocking progress dialog, an indeterminate spinner that the user
 * cannot cancel.
 */
package com.welteria.module.wishlist.adapter

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context

import app.wishlist.StringResIds

class DefaultProgressDialogFactory : ProgressDialogFactory {
    override fun createProgressDialog(context: Context, title: CharSequence?, message: CharSequence?): Dialog {
        val dialog = ProgressDialog(context)

        dialog.setTitle(title)
        // A null message falls back to the localized loading text, while the title may stay null.
        dialog.setMessage(message ?: context.getString(StringResIds.wl_loading))
        dialog.isIndeterminate = true
        dialog.setCancelable(false)

        return dialog
    }
}
