/*
 * Exposes the spec floor's title and summaryProps, and emits them as a pair through showSpecDialog
 * when the floor is clicked.
 */
package com.pelbetra.detail.components.spec

import androidx.lifecycle.LiveData
import app.livedata.ClickTrigger
import app.livedata.Event
import app.detail.model.viewmodel.SpecDialogSource
import com.pelbetra.detail.data.model.DetailNativeUltronFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent

/**
 * SPEC（商品规格）层 ViewModel
 */
class DetailSpecViewModel(component: IDMComponent) :
    DetailNativeUltronFloorViewModel(component), SpecDialogSource {

    /**
     * Any exception while reading the title, including absent fields, is swallowed and yields "".
     */
    val title: String = runCatching { component.fields.getString("title") }.getOrNull() ?: ""
    /**
     * A missing value or a missing fields object becomes "".
     */
    private val summaryProps: String = component.fields?.getString("summaryProps") ?: ""

    val specEvent = ClickTrigger<Pair<String, String>> {
        // First is the title, second the summary text.
        Pair(title, summaryProps)
    }

    override val showSpecDialog: LiveData<Event<Pair<String, String>>>
        get() = specEvent.getEvents()

}
