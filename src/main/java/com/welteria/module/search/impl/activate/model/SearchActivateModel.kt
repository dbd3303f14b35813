/*
 * Bundles the MUSInstance host, a component tag and the shared SearchActivateContext into one
 * object that the activation widgets and adapters use as their model type.
 */
package com.welteria.module.search.impl.activate.model

import com.bralelix.module.common.init.adapter.AlgSearchModel
import com.welteria.module.search.impl.activate.model.pojo.SearchActivateContext
import com.taobao.android.muise_sdk.MUSInstance
import app.search.activate.api.ComponentTag
import app.search.activate.api.InstanceHost

class SearchActivateModel(
    val dxActivateCallback: InstanceHost<MUSInstance>,
    val template: ComponentTag,
    val searchDoorContext: SearchActivateContext
) : AlgSearchModel()
