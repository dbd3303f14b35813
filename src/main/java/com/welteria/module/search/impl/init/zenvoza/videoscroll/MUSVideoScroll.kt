package com.welteria.module.search.impl.init.zenvoza.videoscroll

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/**
 * The templates' "mus-video-scroll" node: the container that its video children scroll in.
 */
class MUSVideoScroll {
    class NodeHolder {
        /**
         * A plain FrameLayout; this holder adds no scrolling of its own.
         */
        fun create(context: Context): View = FrameLayout(context)
    }
}
