/*
 * Reports page enter and leave events to TrackUtil for activities and fragments that are both
 * SpmLifecycleHost and SpmPage. register hooks activity creation once per process so that each
 * later-created activity goes through bindActivity, while fragments must be passed to bindFragment
 * one by one. Both bind paths install a visibility callback: becoming visible sets the current
 * page and reports page enter, and becoming invisible updates the SPM and reports page leave, each
 * only while needTrack is true. trackIntent and trackMenuItem are separate helpers that attach SPM
 * data to an intent or send a menu click, logging any exception instead of throwing it.
 */
package com.bralelix.common.track

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.track.util.PageTrackable
import app.track.util.SpmPageTrackable as SpmPage
import app.track.util.TrackUtil
import app.visibility.SpmLifecycleHost
import app.visibility.SpmVisibilityListener
import app.lifecycle3.ActivityLifecycleAdapter
import app.util.Logger
import com.alibaba.aliexpress.masonry.track.visibility.VisibilityLifecycle
import com.taobao.statistic.CT
import java.util.HashMap

class PageSpmTrackerManager {

    companion object {

        /**
         * Set by the first register call so that later calls return at once; volatile so a write
         * from one thread is seen by others.
         */
        @Volatile
        private var registered: Boolean = false

        /**
         * Tracks the fragment's page enter/leave through its SPM visibility lifecycle
         * and marks it as the current page when it is created.
         */
        @JvmStatic
        fun bindFragment(fragment: Fragment) {
            // A fragment lacking either interface is ignored, with no callback or observer
            // installed.
            if (fragment is SpmLifecycleHost && fragment is SpmPage) {
                (fragment as SpmLifecycleHost).getVisibilityLifecycle().setCallback(object : SpmVisibilityListener {

                    override fun onStateChanged(
                        host: SpmLifecycleHost?,
                        state: VisibilityLifecycle.VisibleState
                    ) {

                    }

                    // If getKvMap throws, kv stays null and the page enter is still reported, just
                    // without extra values.
                    override fun onVisible(host: SpmLifecycleHost?) {
                        if ((fragment as SpmPage).needTrack()) {
                            TrackUtil.setCurrentPage(fragment as PageTrackable)

                            var kv: Map<String, String>? = null
                            try {
                                kv = (fragment as SpmPage).getKvMap()
                            } catch (e: Exception) {
                                Logger.debug(
                                    "PageSpmTrackerManager",
                                    "getKvMap has exception" + e
                                )
                            }
                            TrackUtil.onPageEnter(fragment as PageTrackable, false, kv)
                        }
                    }

                    // The SPM is updated from the fragment's activity before the leave event is
                    // sent, so the leave is reported after that update.
                    override fun onInvisible(host: SpmLifecycleHost?) {
                        if ((fragment as SpmPage).needTrack()) {
                            TrackUtil.updateSpmIfTracked(
                                fragment.getActivity(),
                                fragment as SpmPage
                            )
                            TrackUtil.onPageLeave(fragment as PageTrackable, false)
                        }
                    }
                })

                // Only ON_CREATE does anything here: it sets the current page even when needTrack
                // is false, while the other handlers are empty.
                fragment.getLifecycle().addObserver(object : LifecycleObserver {//LifecycleObserver
                    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
                    fun onCreate(source: LifecycleOwner) {
                        TrackUtil.setCurrentPage(fragment as PageTrackable)
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                    fun onResume(source: LifecycleOwner) {
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                    fun onPause(source: LifecycleOwner) {
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                    fun onStop(source: LifecycleOwner) {
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy(source: LifecycleOwner) {
                    }

                })

            }
        }

        @JvmStatic
        fun register(application: Application) {
            if (registered) {
                return
            }
            registered = true

            // Only activities created after this call are bound; an activity already created when
            // register runs gets no visibility callback.
            application.registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
                override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                    super.onActivityCreated(activity, bundle)

                    bindActivity(activity)
                }
            })
        }

        @JvmStatic
        fun trackIntent(intent: Intent?, spmPageTrack: SpmPage) {
            // A null intent is skipped; an intent carrying the ignoreSpm extra set to true is left
            // unchanged, and a missing extra counts as false.
            if (intent != null) {
                try {
                    val ignoreSpm = intent.getBooleanExtra("ignoreSpm", false)
                    if (!ignoreSpm) {
                        TrackUtil.attachSpmToIntent(intent, spmPageTrack)
                    }
                } catch (e: Exception) {
                    Logger.error("PageSpmTrackerManager", e)
                }
            }
        }

        /**
         * Same flow as bindFragment, except that a visible page with needTrack false is passed to
         * skipPage2, and no lifecycle observer is added.
         */
        private fun bindActivity(activity: Activity) {
            if (activity is SpmLifecycleHost && activity is SpmPage) {
                val page = activity as SpmPage
                (activity as SpmLifecycleHost).getVisibilityLifecycle().setCallback(object : SpmVisibilityListener {

                    override fun onStateChanged(
                        host: SpmLifecycleHost?,
                        state: VisibilityLifecycle.VisibleState
                    ) {

                    }

                    override fun onVisible(host: SpmLifecycleHost?) {
                        if (page.needTrack()) {
                            TrackUtil.setCurrentPage(page)

                            var kv: Map<String, String>? = null
                            try {
                                kv = page.getKvMap()
                            } catch (e: Exception) {
                                Logger.debug(
                                    "PageSpmTrackerManager",
                                    "getKvMap has exception" + e
                                )
                            }
                            TrackUtil.onPageEnter(page, false, kv)
                        } else {
                            TrackUtil.skipPage2(page)
                        }
                    }

                    override fun onInvisible(host: SpmLifecycleHost?) {
                        if (page.needTrack()) {
                            TrackUtil.updateSpmIfTracked(activity, page)
                            TrackUtil.onPageLeave(page, false)
                        }
                    }
                })
            }
        }

        @JvmStatic
        fun trackMenuItem(item: MenuItem, fragment: SpmPage) {
            // The map holds one entry, key "MenuItem" with the item's title; a null title becomes
            // the string "null" through toString.
            val argsNull = HashMap<String, String>()
            try {
                val title = item.title
                argsNull["MenuItem"] = title.toString()
                // Sent with the page from getPage, the MenuItem control type and the fixed name
                // "OptionsMenu"; any exception is logged and not rethrown.
                TrackUtil.sendControlClick(
                    fragment.getPage(),
                    CT.MenuItem,
                    "OptionsMenu",
                    argsNull
                )
            } catch (e: Exception) {
                Logger.error("PageSpmTrackerManager", e)
            }

        }
    }


}
