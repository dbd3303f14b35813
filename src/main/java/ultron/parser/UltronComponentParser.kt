package ultron.parser

import android.content.Context
import app.base.AppGlobals
import app.feature.common.FloorLog
import app.util.Logger
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.pelbetra.detail.data.model.DetailDinamicFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.android.ultron.datamodel.imp.DMComponent
import com.taobao.android.ultron.datamodel.imp.DMContext
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper
import detail.floor.FloorComponentFactory
import detail.floor.FloorFactoryRegistry
import floor.parse.UltronData
import floor.parse.UltronFloorViewModel
import java.util.LinkedList

/**
 * 移动端Ultron组件解析
 */
class UltronComponentParser(context: Context) {
    val nativeParser = FloorFactoryRegistry()
    val dmContext: DMContext = DMContext(true, context)
    val parseHelper = ParseResponseHelper(dmContext)

    fun registerFactory(factory: FloorComponentFactory) {
        nativeParser.register(factory)
    }


    fun parseComponent( component: IDMComponent, data: JSONObject?): List<UltronFloorViewModel> {
        val list = ArrayList<UltronFloorViewModel>()
        val localComponent = copyComponent(component)
        // 替换表达式
        if (component.fields?.getBooleanValue("needParse") == true) {
            parseFieldExpressions(localComponent, data)
        }
        parseEvents(localComponent, data)
        // A "native" component can produce several floors and a "pelrito" one produces exactly
        // one. Any other container type produces none.
        val floorModel: UltronFloorViewModel? = when (localComponent.containerType) {
            "native" -> {
                val type = localComponent.type
                val componentFloors: Iterable<UltronFloorViewModel> = nativeParser.buildFloors(
                    type,
                    localComponent,
                    data
                )
                list.addAll(componentFloors)
                null
            }
            "pelrito" -> DetailDinamicFloorViewModel(localComponent)
            else -> null
        }
        floorModel?.apply {
            list.add(this)
        }
        return list
    }

    fun parseComponents(inputData: List<IDMComponent>, data: JSONObject?): List<UltronFloorViewModel> {
        val list = arrayListOf<UltronFloorViewModel>()
        inputData.forEach { component ->
            val components = parseComponent(component, data)
            list += components
        }
        // Filtering runs on the combined list, so divider collapse also applies across component
        // boundaries.
        return filterComponents(list, data)
    }

    fun copyComponent( input: IDMComponent): DMComponent {
        // "fields" is rebuilt, and nested objects are cloned, so the in-place rewrites in
        // parseFieldExpressions land on the copy and not on the component that was passed in.
        val copyData = input.data.clone() as JSONObject
        val outputFields = JSONObject()
        val inputFields = input.data.getJSONObject("fields")
        inputFields?.let {
            it.entries.forEach { e ->
                val value = e.value
                if (value is JSONObject) {
                    val valueCopy = value.clone() as JSONObject
                    outputFields[e.key] = valueCopy
                } else {
                    outputFields[e.key] = value
                }
            }
        }
        copyData["fields"] = outputFields
        (copyData["events"] as? JSONObject)?.let {
            copyData["events"] = deepCopy(it)
        }
        return DMComponent(copyData, input.containerType, input.containerInfo, input.eventMap)
    }

    private fun deepCopy(value: Any?): Any? = when (value) {
        is JSONObject -> JSONObject(true).also { c -> value.entries.forEach { c[it.key] = deepCopy(it.value) } }
        is JSONArray -> JSONArray().also { c -> value.forEach { c.add(deepCopy(it)) } }
        else -> value
    }


    fun filterComponents( list: List<UltronFloorViewModel>, data: JSONObject?): List<UltronFloorViewModel> {
        val filterList = list.asSequence().filter {
            // 这条静态filter可以过滤掉整个component
            val filterExpressionX = it.data.fields?.getString("filter")
            // filter没有需要做动态替换的情况
            val needParse = it.data.fields?.getBoolean("needParse") ?: true
            // Components whose fields are null are kept; only an explicitly empty fields object
            // drops them. A missing "needParse" counts as true, so "filter" is evaluated; a true
            // result removes the component.
            return@filter (it.data.fields?.isNotEmpty() != false) &&
                    (!needParse || filterExpressionX.isNullOrEmpty() || !ExpressionEvaluator.evaluateFilter(
                        AppGlobals.getAppContext(),
                        filterExpressionX,
                        data
                    )) &&
                    !isFilteredOut(it.data, data)
        }.toList()
        // Neighbours are looked up in filterList, not in the output. In a run of dividers, each
        // one is compared with the one before it even if that one was itself dropped.
        return filterList.asSequence().filterIndexed { index, it ->
            val previous = if (index >= 1) {
                filterList[index - 1]
            } else {
                null
            }
            // The later of two adjacent dividers is dropped when its height is at least the
            // earlier one's. For heights 10 then 10 it goes; for 5 then 10 both stay.
            if (it?.floorName == "divider" && previous?.floorName == it.floorName && compareHeight(
                    it,
                    previous
                )
            ) {
                FloorLog.Logger.info("wtf", "filter out cause divider collapsed")
                return@filterIndexed false
            }
            return@filterIndexed true
        }.toList()
    }

    fun compareHeight(
        a: UltronFloorViewModel?,
        b: UltronFloorViewModel?
    ): Boolean {
        if (a?.data == null || b?.data == null) {
            return false
        }
        try {
            // getIntValue gives 0 for a missing "height", so two dividers without heights
            // collapse.
            val heightA = a.data.fields?.getIntValue("height") ?: 0
            val heightB = b.data.fields?.getIntValue("height") ?: 0
            return heightA >= heightB
        } catch (t: Throwable) {
        }
        return false
    }

    fun buildResult( data: JSONObject?): UltronData {
        val preCoreList = ArrayList<UltronFloorViewModel>()
        val floorList = ArrayList<UltronFloorViewModel>()
        val postCoreList = ArrayList<UltronFloorViewModel>()
        val components = dmContext.components
        components?.forEach { component ->
            if (component != null) {
                floorList += parseComponent(component, data)
            }
        }
        // Unlike parseComponents, no filtering is done here, and both core lists are always empty.
        return UltronData(
            preCoreList,
            floorList,
            postCoreList,
            dmContext.dynamicTemplateList
        )
    }

     fun getComponents(): List<IDMComponent>? {
        return dmContext.components
    }

     fun parseResponseObject(response: JSONObject?): UltronData {
        var bizData: JSONObject? = null
        val data = response?.getJSONObject("data")
        // This must run before buildResult, which reads dmContext.components filled here.
        parseHelper.parseResponse(response)
        data?.let { jsonObject ->
            bizData = jsonObject.getJSONObject("global")?.getJSONObject("extension")
                ?.getJSONObject("bizData")
        }
        return buildResult(bizData)
    }

    fun isFilteredOut( dataObj: IDMComponent, itemData: JSONObject?): Boolean {
        val filterKey = dataObj?.fields?.getString("filterX") ?: return false
        if (!filterKey.isNullOrEmpty()) {
            JsonPathResolver.resolve(itemData, filterKey)?.let { filterValue: Any ->
                if (filterValue is String) {
                    // The resolved string is turned into digits for evaluateBoolExpression. A
                    // blank result evaluates to true, so the component is filtered out.
                    val expr = filterValue.replace("false", "0").replace("true","1")
                    return evaluateBoolExpression(expr)
                }
            }
        }
        return false
    }

    fun parseFieldExpressions(
        component: IDMComponent?,
        data: JSONObject?,
    ) {
        component?.fields?.let {
            if (it.isEmpty()) {
                return
            }
            component.fields.entries.forEach { e ->
                if (shouldParseEntry(e)) {
                    // The entry's value is replaced in place with the evaluated result.
                    e.setValue(ExpressionEvaluator.evaluateValue(data, e.value))
                }
            }
        }
    }

    fun evaluateBoolExpression(expr: String?): Boolean {
        try {
            if (expr.isNullOrBlank()) {
                return true
            }
            // Prefix form such as "&(1,!(0))". Commas are dropped and each ')' collapses its group
            // to one digit: "!(0)" becomes 1, then "&(1,1)" becomes 1, which ends up on top.
            val stack = LinkedList<Char>()
            for (c in expr.toCharArray()) {
                if (c == ',') {
                    continue
                }
                if (c == ')') {
                    reduceExpression(stack)
                } else {
                    stack.push(c)
                }
            }
            val c = stack.first
            return c == '1'
        } catch (e: Throwable) {
            // A malformed expression, such as an unbalanced ')' that empties the stack, lands here
            // and counts as true.
            FloorLog.Logger.error("detail", "boolean expression illegal $e")
        }
        return true
    }

    fun reduceExpression(stack: LinkedList<Char>) {
        var has0 = 0
        var has1 = 0
        // Operands between an operator's parentheses are popped until the matching '(' is on top.
        // Only whether a 0 or a 1 was seen is kept, so any number of operands works.
        while (stack.first != '(') {
            val v = stack.pop()
            if (v == '0') {
                has0 = 1
            }
            if (v == '1') {
                has1 = 1
            }
        }
        // 弹出 (
        stack.pop()
        // 获取 bool 运算符
        val opt = stack.pop()
        // 单目 bool '!'
        if (opt == '!') {
            // '!' yields 1 if any operand was 0. With one operand this is plain negation.
            stack.push(if (has0 == 1) '1' else '0')
        }
        // 双目 bool '&'
        if (opt == '&') {
            // '&' is false if any operand was 0. '|' below is true if any was 1.
            stack.push(if (has0 == 1) '0' else '1')
        }
        // 双目 bool '|'
        if (opt == '|') {
            stack.push(if (has1 == 1) '1' else '0')
        }
    }

    fun parseEvents(component: IDMComponent?, data: JSONObject?) {
        try {
            if (component?.events.isNullOrEmpty() || component?.events == null || data == null) {
                return
            }
            // 上一个事件的数组在非数组事件时沿用
            var eventList: JSONArray? = null
            for (event in component.events.keys) {
                if (component.events[event] is JSONArray) {
                    eventList = component.events[event] as JSONArray
                }
                // An empty or missing array returns from the whole method, so later event keys are
                // not processed.
                if (eventList == null || eventList.size == 0) {
                    return
                }
                for (e in eventList) {
                    if (e is JSONObject) {
                        if (e.getJSONObject("fields") == null) {
                            continue
                        }
                        if (e.getJSONObject("fields")
                                .getString("url") != null
                        ) {
                            val url = e.getJSONObject("fields").getString("url")
                            val parseUrl = ExpressionEvaluator.evaluateValue(data, url)
                            if (parseUrl != null) {
                                e.getJSONObject("fields")["url"] = parseUrl
                            }
                        }
                        if (e.getJSONObject("fields")
                                .getJSONObject("params") != null
                        ) {
                            val params = e.getJSONObject("fields").getJSONObject("params")
                            params?.entries?.forEach {
                                val eventExp = ExpressionEvaluator.evaluateValue(data, it.value)
                                if (eventExp != null) {
                                    // Evaluated params are always stored as strings, while the url
                                    // keeps the evaluated type.
                                    it.setValue(eventExp.toString())
                                }
                            }
                        }

                    }
                }
            }
        } catch (e: Exception) {
            Logger.debug("DetailUltronParser", "ultron parse event error: ${e.message}")
        }
    }

    fun shouldParseEntry(entry: Map.Entry<String, *>): Boolean {
        val key = entry.key
        val value = entry.value
        // Only String values containing '$' are evaluated. Filter keys are skipped because
        // filterComponents and isFilteredOut read them raw.
        return key != "filter" && key != "async" && key != "filterX" && (value is String && value.contains(
            "$"
        ))
    }
}
