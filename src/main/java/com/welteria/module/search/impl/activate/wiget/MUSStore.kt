package com.welteria.module.search.impl.activate.wiget

import com.taobao.android.muise_sdk.MUSInstance

/**
 * The template engine instances of the door's template cells, kept by cell key so a cell shown
 * again reuses its instance.
 */
class MUSStore {
    /**
     * Keys are cell keys; putting a key again replaces its instance.
     */
    val instances: MutableMap<String, MUSInstance> = HashMap()
}
