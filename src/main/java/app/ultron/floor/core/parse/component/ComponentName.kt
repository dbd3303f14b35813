package app.ultron.floor.core.parse.component

import com.taobao.android.ultron.common.model.IDMComponent

/** The name a floor parser matches a component by: the floor part's rule. */
fun IDMComponent.componentName(): String = floor.parse.componentName(this)
