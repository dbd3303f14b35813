/*
 * Turns a server response into header, body and footer floor lists. parseResponse first feeds the
 * JSON to ParseResponseHelper, which fills the shared DMContext. collectFloors then walks that
 * context's components, asks the registered parsers for floors in order, and files each result by
 * the position ParseModule reports. FallbackParser is consulted last.
 */
package floor.parse

import com.alibaba.fastjson.JSONObject
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.android.ultron.datamodel.imp.DMContext
import com.taobao.android.ultron.datamodel.imp.ParseModule
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper

class ResponseParser(
    context: DMContext,
    vararg parsers: Parser
) {
    @JvmField
    val context: DMContext = context

    private val responseHelper: ParseResponseHelper = ParseResponseHelper(context)

    private val parsers: MutableList<Parser> = mutableListOf()

    private val fallbackParser = FallbackParser()

    interface Parser {
        fun parse(component: IDMComponent): UltronFloorViewModel?
    }

    interface ListParser : Parser {
        fun parseList(component: IDMComponent): List<UltronFloorViewModel>?
    }

    abstract class BaseParser : ListParser {
        /**
         * Takes the first floor from parseList, so a null or empty list gives null.
         */
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            return parseList(component)?.getOrNull(0)
        }
    }

    class FallbackParser : BaseParser() {
        override fun parseList(component: IDMComponent): List<UltronFloorViewModel>? {
            // Only native and pelrito containers become plain floors; any other container type
            // yields null and the component is dropped.
            return when (component.containerType) {
                "native", "pelrito" -> listOf(UltronFloorViewModel(component))
                else -> null
            }
        }
    }

    init {
        synchronized(this.parsers) {
            this.parsers.addAll(parsers)
        }
    }

    fun collectFloors(): UltronData {
        val headerFloorList: MutableList<UltronFloorViewModel> = mutableListOf()
        val bodyFloorList: MutableList<UltronFloorViewModel> = mutableListOf()
        val footerFloorList: MutableList<UltronFloorViewModel> = mutableListOf()

        synchronized(this.parsers) {
            // Null components are skipped, and a component that no parser claims adds nothing. Any
            // position other than header or footer goes to the body.
            context.components?.forEach { it ->
                it?.also { component ->
                    parseComponent(component)?.also { floors ->
                        when (ParseModule.getComponentPosition(component)) {
                            "header" -> headerFloorList.addAll(floors)
                            "footer" -> footerFloorList.addAll(floors)
                            else -> bodyFloorList.addAll(floors)
                        }
                    }
                }
            }
        }

        return UltronData(headerFloorList, bodyFloorList, footerFloorList, context.dynamicTemplateList)
    }

    fun parseComponent(component: IDMComponent): List<UltronFloorViewModel>? {
        parsers.forEach {
            // A ListParser's list is used directly. If it returns null, its parse is still tried,
            // and for a BaseParser that also returns null. The first non-null list, even an empty
            // one, ends the search and bypasses the fallback.
            val parsed = (it as? ListParser)?.parseList(component) ?: it.parse(component)?.let(::listOf)
            parsed?.also { floorList ->
                return floorList
            }
        }
        return fallbackParser.parseList(component)
    }

    fun parseResponse(response: JSONObject): UltronData {
        responseHelper.parseResponse(response)
        return collectFloors()
    }

    /**
     * The parser is inserted at index 0 under the lock that collectFloors holds, so the newest
     * parser is tried first and the list never changes mid-pass.
     */
    fun addParser(parser: Parser) {
        synchronized(this.parsers) {
            this.parsers.add(0, parser)
        }
    }
}
