package com.welteria.module.search.impl.init.zenvoza.holder

import android.content.Context
import android.view.View
import com.alibaba.aliexpress.painter.widget.RemoteImageView

/**
 * The templates' "image"/"img" node: a remote image view that loads the node's src.
 */
class AEImage {
    class NodeHolder {
        fun create(context: Context): View = RemoteImageView(context)

        /**
         * A view not made by create is left as it is.
         */
        fun setSrc(view: View, src: String?) {
            (view as? RemoteImageView)?.load(src)
        }
    }
}
