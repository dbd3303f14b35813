/*
 * Base parser that builds a FloorNode only for components whose componentName equals name, handing
 * the work to the subclass's parseComponent.
 */
package app.placeorder.component

import floor.parse.ResponseParser
import app.ultron.floor.core.parse.component.componentName
import com.taobao.android.ultron.common.model.IDMComponent

abstract class ComponentParser(var name: String) : ResponseParser.Parser {
    override fun parse(component: IDMComponent): FloorNode? {
        if (name == component.componentName()) {
            try {
                return parseComponent(component)
            } catch (e: Exception) {
            }
        }
        // Null for a name mismatch or when parseComponent throws; the exception is dropped.
        return null
    }

    abstract fun parseComponent(component: IDMComponent): FloorNode?
}
