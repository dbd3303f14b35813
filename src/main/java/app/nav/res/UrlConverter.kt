/*
 * Rewrites URLs using an ordered list of dispatcher rules, returning the result of the first rule
 * that applies, or the input unchanged. The list is read from a bundled raw JSON resource when the
 * object is first used. It is then edited by a remote JSON value under url_converter_rule, once at
 * startup and again on each update: named rules are removed by URL, and then new ones are
 * appended. Because the property initialiser runs before the init block, remote edits are applied
 * to the local list after it has loaded.
 */
package app.nav.res

import android.net.Uri
import android.text.TextUtils
import app.base.AppGlobals
import app.config.ConfigValueListener
import app.config.OrangeConfigHelper
import h.c.a.f.json.JsonUtil
import app.util.AndroidUtil
import com.welteria.module.navigation.model.UrlConvertResult
import com.welteria.module.navigation.model.UrlConvertRule
import com.welteria.module.navigation.model.UrlRemoteConvertRule
import java.net.URLEncoder
import java.util.ArrayList
import java.util.regex.Pattern

/**
 * URL 转换器
 */
object UrlConverter {

    /**
     * If the resource cannot be read or parsed, rules stays null. Remote edits then have nothing
     * to attach to, and convertUrl returns every URL unchanged.
     */
    private var rules: UrlConvertResult? =
        try {
            JsonUtil.parseObject(
                AndroidUtil.readRawResource(
                    AppGlobals.getAppContext(), MiscResIds.miscResId
                ), UrlConvertResult::class.java
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }

    init {
        loadRemoteRules(
            OrangeConfigHelper.getCustomConfigAndListen(
                "url_converter_rule",
                object : ConfigValueListener {
                    override fun onConfigUpdate(value: String?) {
                        loadRemoteRules(value)
                    }
                },
            )
        )
    }

    /**
     * 将远程配置的规则合并到序列中
     */
    private fun mergeDispatcherRules(urlConvertResult: UrlConvertResult?) {
        val dispatcherRules = urlConvertResult?.dispatcherRules ?: return
        // Remote rules are appended at the end, so local rules earlier in the list are still tried
        // first.
        rules?.dispatcherRules?.addAll(dispatcherRules)
    }

    /**
     * 转换 url
     * @param [sourceUrl] [String] 原始 url
     * @return [String] 经过转换后的 url
     */
    fun convertUrl(sourceUrl: String): String? {
        val dispatcherRules = rules?.dispatcherRules ?: return sourceUrl
        for (rule in dispatcherRules) {
            // Rules with no matchType, or with a value other than equal or regexp, are skipped.
            when (rule.matchType ?: continue) {
                "equal" -> {
                    // An exact match returns the alias as it is, even when the alias is null.
                    if (sourceUrl == rule.url) return rule.alias
                }

                "regexp" -> {
                    val result = applyRegexpRule(sourceUrl, rule)
                    // Null or empty results fall through to the next rule. applyRegexpRule returns
                    // the source URL for a rule with no pattern, or after an exception, and that
                    // ends the search with the URL unchanged.
                    if (!TextUtils.isEmpty(result)) return result
                }
            }
        }
        return sourceUrl
    }


    /**
     * 应用一条解析原则
     */
    private fun applyRegexpRule(sourceUrl: String, rule: UrlConvertRule): String? {
        if (rule.url == null) return sourceUrl
        try {
            val pattern = Pattern.compile(rule.url)
            val matcher = pattern.matcher(sourceUrl)
            val sourceUri = Uri.parse(sourceUrl)
            // find accepts a match anywhere in the URL; the whole string does not have to match.
            if (matcher.find()) {
                // Matches
                if (rule.alias == null) return null
                if (rule.regexpParamRule == null
                    && rule.urlParamRule == null
                    && rule.fixedParamRule == null
                ) return rule.alias
                // Example: pattern item/(\d+), a source containing item/42?from=home,
                // regexpParamRule {1: id} and urlParamRule {from: src}. The result is the alias
                // plus id=42&src=home, and any fixed parameters come after those.
                val builder = Uri.parse(rule.alias).buildUpon()
                rule.regexpParamRule?.let {
                    for (group in it.keys) {
                        // Keys are capture-group numbers written as strings. A non-numeric key or
                        // a missing group throws, and the catch below returns the source URL.
                        val groupIndex = group.toInt()
                        var groupContent = matcher.group(groupIndex)
                        if (groupIndex == 0) {
                            // 如果是 0，需要转义
                            groupContent =
                                URLEncoder.encode(
                                    groupContent,
                                    "UTF-8"
                                )
                        }
                        builder.appendQueryParameter(it[group], groupContent)
                    }
                }
                rule.urlParamRule?.let {
                    for (srcQueryName in it.keys) {
                        builder.appendQueryParameter(
                            it[srcQueryName],
                            sourceUri.getQueryParameter(srcQueryName)
                        )
                    }
                }
                rule.fixedParamRule?.let {
                    for (queryName in it.keys) {
                        builder.appendQueryParameter(
                            queryName,
                            it[queryName]
                        )
                    }
                }
                return builder.build().toString()
            }
            // No match: null lets convertUrl try the next rule.
            return null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return sourceUrl
    }

    /**
     * 解析并加载远程配置的规则
     */
    private fun loadRemoteRules(remoteConfig: String?) {
        remoteConfig ?: return
        try {
            val result =
                JsonUtil.parseObject(
                    remoteConfig,
                    UrlRemoteConvertRule::class.java
                )
            // Removal runs before merging, so a rule named in both lists ends up present, at the
            // end of the list.
            removeRules(result.removeConvertUrl)
            mergeDispatcherRules(result.addConvertUrl)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun removeRules(removeList: ArrayList<String>?) {
        removeList ?: return

        // Rules are kept or dropped by exact url string, and the filtered copy replaces the old
        // list rather than being edited in place.
        val newRules = ArrayList<UrlConvertRule>()
        rules?.dispatcherRules?.let {
            for (rule in it) {
                if (!removeList.contains(rule.url)) {
                    newRules.add(rule)
                }
            }
        }
        rules?.dispatcherRules = newRules
    }
}
