/*
 * Turns Ultron components into floor view models through parsers registered under tags.
 * parseComponents hands each component to parseComponent, which tries the registered parsers,
 * preferring a ChildrenParser's list over its single parse result. When every parser returns null,
 * a default wraps "native" and "pelrito" components. Components that no parser accepts produce no
 * callback.
 */
package ultron.data

import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.taobao.android.ultron.common.model.IDMComponent
import floor.parse.UltronFloorViewModel

/**
 * 组件解析器注册
 * 依次尝试已注册的parser，均未解析出结果时使用默认parser
 */
object CustomParserRegistry : UltronParser.ParserRegister {

    /**
     * Keyed by tag, so registering a tag again replaces its earlier parser; parsers are tried in
     * HashMap iteration order, which is not registration order.
     */
    private val customParsersMap = HashMap<String, UltronParser.ComponentParser>()

    override fun registerParser(tag: String, parser: UltronParser.ComponentParser) {
        synchronized(customParsersMap) { customParsersMap[tag] = parser }
    }

    override fun parseComponents(
        components: List<IDMComponent>,
        parseCallback: (component: IDMComponent, ultronList: List<UltronFloorViewModel>) -> Unit
    ) {
        synchronized(customParsersMap.values) {
            components.forEach { component ->
                val ultronList = parseComponent(component)
                if (ultronList != null) {
                    // Called only for components that got a non-null list, in the order of the
                    // components list.
                    parseCallback.invoke(component, ultronList)
                }
            }
        }
    }

    private fun parseComponent(component: IDMComponent): List<UltronFloorViewModel>? {
        customParsersMap.values.forEach { parser ->
            var viewModelList: List<UltronFloorViewModel>? = null
            // A ChildrenParser's list comes first; a null list falls back to parse, and a single
            // model becomes a one-element list.
            if (parser is UltronParser.ChildrenParser) {
                viewModelList = parser.parseList(component)
            }
            if (viewModelList == null) {
                val viewModel = parser.parse(component) ?: null
                if (viewModel != null) {
                    viewModelList = listOf(viewModel)
                }
            }
            // The first non-null list ends the search even when it is empty, so later parsers and
            // the default parser are not consulted.
            if (viewModelList != null) {
                return viewModelList
            }
        }
        // Reached only when every registered parser returns null; the default accepts just the
        // "native" and "pelrito" container types.
        return defaultParser.parseList(component)
    }

    private val defaultParser: ComponentListParser =
        object : ComponentListParser() {
            override fun parseList(component: IDMComponent): List<UltronFloorViewModel>? {

                return when (component.containerType) {
                    "native", "pelrito" -> {
                        listOf(UltronFloorViewModel(component))
                    }
                    else -> null

                }
            }
        }

    /**
     * 提供解析组件
     */
    abstract class ComponentListParser : UltronParser.ChildrenParser {
        /**
         * Takes the first element of parseList, so both a null list and an empty list give null.
         */
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            val viewModels = parseList(component)
            return if (viewModels != null) viewModels.getOrNull(0) else null
        }

    }
}
