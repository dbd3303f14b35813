/*
 * Turns fragment arguments and launching intents into search page parameters and plain string
 * maps. parseSearchParams seeds an XSearchPageParams builder from the bundle's q, cateId and
 * cateName, then lets applyIntentToBuilder add a search action's query or an id taken from a
 * storefront URL. A URL is recognised by matching its scheme, host and path, without the query
 * string, against four case-insensitive patterns for the sc, s, category and c sections. The id is
 * then the decoded last path segment. The companion holds no mutable state, and its patterns are
 * compiled once.
 */
package app.search.srp.url

import android.app.SearchManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.search.params.SearchParamAliases
import app.util.Logger
import com.welteria.module.search.impl.srp.model.pojo.XSearchPageParams
import java.util.ArrayList
import java.util.regex.Pattern

class SearchUrlParser {

    companion object SearchUrlHelper {

        private val scPattern = Pattern.compile(
            "(http|https)://(pre-www|www).storefront.example/sc/.*.(html|htm)", Pattern.CASE_INSENSITIVE
        )

        private val sPattern = Pattern.compile(
            "(http|https)://(pre-www|www).storefront.example/s/.*.(html|htm)", Pattern.CASE_INSENSITIVE
        )

        private val categoryPattern = Pattern.compile(
            "(http|https)://(pre-www|www).storefront.example/category/.*.(html|htm)", Pattern.CASE_INSENSITIVE
        )

        private val cPattern = Pattern.compile(
            "(http|https)://(pre-www|www).storefront.example/c/.*.(html|htm)", Pattern.CASE_INSENSITIVE
        )

        @JvmStatic
        fun parseSearchParams(bundle: Bundle?, intent: Intent?): XSearchPageParams {
            val keyword = getQuery(bundle)
            val cateId = bundle?.getString("cateId")
            val cateName = bundle?.getString("cateName")
            val pageBuilder = XSearchPageParams.Builder()
            pageBuilder.query(keyword).categoryId(cateId).categoryName(cateName)
            // Intent values are applied after the bundle values, so a search query or a URL id
            // reaches the builder last.
            if (intent != null) {
                applyIntentToBuilder(intent, pageBuilder)
            }
            return pageBuilder.build()
        }

        /**
         * Keeps only keys listed in SearchParamAliases.aliasMap, stores them under their alias
         * with values turned into strings, and drops null values. A null bundle or any exception,
         * which is logged, gives null, while an empty bundle gives an empty map. If two keys share
         * an alias, the one visited later wins.
         */
        @JvmStatic
        fun extractExtras(bundle: Bundle?): Map<String, String?>? {
            try {
                if (bundle != null) {
                    val keys = bundle.keySet()
                    val map = mutableMapOf<String, String?>()
                    var value: String? = null
                    for (key in keys) {
                        value = if (bundle.get(key) != null) {
                            (bundle.get(key) ?: "").toString()
                        } else {
                            null
                        }
                        val newKey = SearchParamAliases.aliasMap[key]
                        if (null != newKey) {
                            if (null != value) {
                                map[newKey] = value
                            }
                        }
                    }
                    return map
                } else {
                    return null
                }
            } catch (e: Exception) {
                Logger.error("NSBaseSearch", e)
            }
            return null
        }

        /**
         * Copies every query parameter of the intent's data URI, and a missing intent or URI gives
         * an empty map, never null. For a repeated key only the first value is kept, because
         * Uri.getQueryParameter returns the first one.
         */
        @JvmStatic
        fun intentToMap(intent: Intent?): Map<String, String?> {
            val resource = mutableMapOf<String, String?>()
            if (intent != null) {
                val uri = intent.data
                if (uri != null) {
                    val parameterSet = uri.queryParameterNames
                    for (key in parameterSet) {
                        resource[key] = uri!!.getQueryParameter(key)
                    }
                }
            }
            return resource
        }

        private fun parseScId(url: Uri): String? {
            return matchPathId(url, scPattern)
        }

        private fun parseSearchId(url: Uri): String? {
            return matchPathId(url, sPattern)
        }

        // last path segment without ".html" when the url matches the pattern, else empty
        private fun matchPathId(url: Uri, pattern: Pattern): String? {
            var query: String? = ""
            val matcher = pattern.matcher(stripQuery(url))
            if (matcher.matches()) {
                query = extractPageName(url)
            }
            return query
        }

        private fun parseCategoryId(url: Uri): String? {
            return matchPathId(url, categoryPattern)
        }

        private fun parseCollectionId(url: Uri): String? {
            return matchPathId(url, cPattern)
        }

        /**
         * Returns "" rather than null when the bundle or its "q" entry is missing.
         */
        private fun getQuery(bundle: Bundle?): String? {
            var rst = ""
            if (bundle != null) {
                val query = bundle.getString("q")
                if (query != null) {
                    rst = query
                }
            }
            return rst
        }

        /**
         * Returns true as soon as one of the four patterns matches the whole URL without its
         * query, and a null URI gives false.
         */
        @JvmStatic
        fun isSearchUrl(uri: Uri?): Boolean {
            if (uri == null) {
                return false
            }
            val path = stripQuery(uri)
            val list = ArrayList<Pattern>()
            list.add(sPattern)
            list.add(scPattern)
            list.add(categoryPattern)
            list.add(cPattern)
            for (pattern in list) {
                val matcher = pattern.matcher(path)
                if (matcher.matches()) {
                    return true
                }
            }
            return false
        }

        private fun stripQuery(uri: Uri): String {
            return uri.scheme + "://" + uri.host + uri.path
        }

        private fun extractPageName(uri: Uri): String {
            var pathname = ""
            // Splitting the encoded path keeps a "%2F" inside a segment from splitting it, and the
            // last segment is decoded afterwards, so "/s/red%20shoes.html" gives "red shoes". A
            // path ending in "/" gives "".
            val segments = uri.encodedPath?.split("/")
            if (segments != null) {
                pathname = Uri.decode(segments[segments.size - 1]).replace(".html", "")
            }
            return pathname
        }

        private fun applyIntentToBuilder(intent: Intent?, builder: XSearchPageParams.Builder) {
            if (intent == null) {
                return
            }
            // Only search and view actions are read, and any other action leaves the builder as it
            // was built from the bundle.
            if (Intent.ACTION_SEARCH == intent.action) {
                val intentQuery = intent.getStringExtra(SearchManager.QUERY)
                // An empty search query keeps the query from the bundle.
                if (!TextUtils.isEmpty(intentQuery)) {
                    builder.query(intentQuery)
                }
            } else if (Intent.ACTION_VIEW == intent.action) {
                val uri = intent.data
                if (uri != null) {
                    // The URL kinds are tried in the order sc, category, c, s, and only the first
                    // non-empty id is applied, since matchPathId returns "" when nothing matches.
                    // For ".../c/123.html" the first two give "" and stdCid receives "123".
                    val scId = parseScId(uri)
                    if (!TextUtils.isEmpty(scId)) {
                        builder.pst(scId)
                    } else {
                        val categoryId = parseCategoryId(uri)
                        if (!TextUtils.isEmpty(categoryId)) {
                            builder.categoryId(categoryId)
                            return
                        } else {
                            val collectionId = parseCollectionId(uri)
                            if (!TextUtils.isEmpty(collectionId)) {
                                builder.stdCid(collectionId)
                            } else {
                                val searchId = parseSearchId(uri)
                                if (!TextUtils.isEmpty(searchId)) {
                                    builder.query(searchId)
                                }
                            }
                        }

                    }
                }
            }

        }
    }
}
