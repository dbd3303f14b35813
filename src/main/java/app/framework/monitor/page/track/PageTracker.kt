package app.framework.monitor.page.track

import app.track.util.PageTrackable

/**
 * Follows which page is shown: a page reports its creation and when it is left; the page on top
 * is the one being tracked.
 */
class PageTracker private constructor() {

    var currentPage: String? = null
        private set

    fun onPageCreate(page: PageTrackable) {
        currentPage = page.page
    }

    fun onPageLeave(page: String?) {
        if (currentPage == page) currentPage = null
    }

    companion object {
        private val INSTANCE = PageTracker()

        @JvmStatic
        fun getInstance(): PageTracker = INSTANCE
    }
}
