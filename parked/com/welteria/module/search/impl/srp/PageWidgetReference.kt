/*
 * Exposes the fragment's pageWidget property as a mutable property reference bound to one
 * fragment: get reads the property from that receiver, and set writes the given value back to it.
 */
package com.welteria.module.search.impl.srp

import app.search.srp.SearchResultFragment
import app.shop.module.search.impl.srp.widget.SrpPageWidget
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * SearchResultFragment.pageWidget 的可变属性引用
 */
class PageWidgetReference(receiver: SearchResultFragment) : MutablePropertyReference0Impl(receiver, SearchResultFragment::class.java, "pageWidget", "getPageWidget()Lcom/welteria/module/search/impl/srp/widget/SrpPageWidget;", 0) {
    public override fun get(): Any? {
        return (receiver as SearchResultFragment).pageWidget
    }

    /**
     * A non-null value that is not an SrpPageWidget fails the cast with ClassCastException.
     */
    public override fun set(value: Any?) {
        (receiver as SearchResultFragment).pageWidget = value as SrpPageWidget?
    }
}
