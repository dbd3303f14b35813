/*
 * Keeps a toolbar cart badge in step with the bag item count. bindViews finds the count and badge
 * views, asks the cart service for the current count, and registers a local broadcast receiver for
 * later changes; both sources feed updateBadge. The receiver is unregistered when the host
 * activity is destroyed, so context must be a FragmentActivity, and bindViews should run only once
 * per activity.
 */
package com.welteria.module.search.impl.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.welteria.module.cylara.service.ICylaRaService

import app.service.ServiceLocator
import app.core.ids.ViewIds
import cylara.callback.ProgressCallback

class ALKTooBarCartHelper(private val context: Context) {
    private var countView: TextView? = null
    private var badgeView: View? = null

    fun bindViews(rootView: FrameLayout) {
        countView = rootView.findViewById<TextView>(ViewIds.cartCountText)
        badgeView = rootView.findViewById(ViewIds.cartBadge)

        // If no service instance is found, there is no initial count, and the badge waits for the
        // first broadcast.
        val service = ServiceLocator.getServiceInstance(ICylaRaService::class.java)
        service?.let { cylaRaService ->
            // Основной метод получения актуального значения
            cylaRaService.getBagCount(object : ProgressCallback() {
                override fun onProgress(count: Int) {
                    super.onProgress(count)
                    updateBadge(countView, count)
                }
            })
        }

        // Подписываемся на широковещательные обновления
        registerReceiver()

        // Авто-удаление при уничтожении Activity
        (context as FragmentActivity).let {
            it.lifecycle.addObserver(object : LifecycleEventObserver{
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        LocalBroadcastManager.getInstance(context)
                            .unregisterReceiver(bagCountReceiver)
                    }
                }

            })
        }
    }

    /**
     * A broadcast without the extra counts as 0, which hides the badge.
     */
    private val bagCountReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateBadge(countView, intent.getIntExtra("bag_total_items_count_key", 0))
        }
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_on_bag_count_update")
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(bagCountReceiver, intentFilter)
    }

    // Общая логика обновления бейджа
    private fun updateBadge(countView: TextView?, count: Int) {
        // post queues the update on the view's UI thread, whichever thread the callback or
        // broadcast came from. With no count view, nothing changes.
        countView?.post(Runnable {
            // A count from 1 to 99 is shown as is (42 shows "42"), 100 and above shows "99+", and
            // 0 or less hides the badge. The badge is shown only when both views were found.
            if (1 <= count && 99 >= count) {
                badgeView?.also { badge ->
                    countView?.also {
                        it.text = count.toString()
                        badge.visibility = View.VISIBLE
                    }
                }
            } else if (count > 99) {
                badgeView?.also { badge ->
                    countView?.also {
                        it.text = "99+"
                        badge.visibility = View.VISIBLE
                    }
                }
            } else {
                badgeView?.visibility = View.GONE
            }
        })
    }
}
