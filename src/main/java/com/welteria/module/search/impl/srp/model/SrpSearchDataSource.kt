/*
 * Builds search requests and holds the request parameters for the search results page. Every
 * buildSearchParams call refreshes location, paging, app and scene values in mParams and merges
 * them over the URL parameters made by SearchParamImpl. Callers can add or change entries through
 * updateUriParams, updateRefineExtraParam and addExtraParam. These entries persist across requests
 * until reset clears the map. The last result supplies the filter module and can be set directly
 * through setFakeViewLoad.
 */
package com.welteria.module.search.impl.srp.model

import android.content.Context
import android.text.TextUtils
import app.track.util.SpmPageTrackable
import app.search.params.SearchRequestParams
import com.welteria.module.search.impl.srp.model.dto.SrpSearchLocalManager
import com.welteria.module.search.impl.srp.model.dto.SrpSearchResult
import com.taobao.android.muise_sdk.downloader.IMUSTemplateManager
import com.taobao.android.searchbaseframe.SCore
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl
import com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean
import h.j.b.g.a.liststyle.SearchApiConstants

open class SrpSearchDataSource(core: SCore, context: Context?, val pageTrack: SpmPageTrackable?) :
    BaseSearchDatasource<SrpSearchResult, SrpSearchLocalManager>(core) {
    /**
     * Persists across requests: entries added by callers stay and go into every later request.
     */
    private var mParams = HashMap<String, String?>()

    companion object {
        // Shared by all instances in the process; addFilterParamNames keeps it free of duplicates.
        @JvmStatic
        var sFilterParamNames: MutableList<String> = mutableListOf()

        @JvmStatic
        fun addFilterParamNames(filterParamName: String) {
            if (!sFilterParamNames.contains(filterParamName)) {
                sFilterParamNames.add(filterParamName)
            }
        }
    }

    init {
        setWaitingForDownload(true)
        mParams = HashMap()
    }

    override fun onCreateRequestAdapter(): SearchRequestAdapter<SrpSearchResult> {
        val core = getCore()
        val apiConstants = SearchApiConstants.Companion
        return SrpSearchResultAdapter(
            core,
            apiConstants.apiInfo[0],
            apiConstants.apiInfo[1],
            apiConstants.apiInfo[2]
        )
    }

    override fun onCreateLocalDataManager(): SrpSearchLocalManager {
        return SrpSearchLocalManager()
    }

    override fun createResult(isNew: Boolean): SrpSearchResult {
        return SrpSearchResult(getCore(), isNew)
    }

    /**
     * mParams is merged last, so any key it holds, including "appId", overrides the URL params and
     * the fixed appId set above.
     */
    override fun buildSearchParams(param: SearchParamImpl): Map<String, String?> {
        val requestParams = param.createUrlParams()
        // request specific
        requestParams["appId"] = "24881"
        // add common params
        addParam()
        // build the params
        requestParams.putAll(mParams)
        return requestParams
    }

    /**
     * Location params are added first, so updateParams can override any key both of them write.
     */
    private fun addParam() {
        SearchRequestParams.addLocationParams(mParams)
        updateParams()
    }

    /**
     * Returns null when there is no last result or when its "filter" module is not a MuiseBean.
     */
    fun getFilter(): MuiseBean? {
        var filterBean: MuiseBean? = null
        if (getLastSearchResult() != null) {
            filterBean = (getLastSearchResult() as SrpSearchResult).mods["filter"] as? MuiseBean
        }
        return filterBean
    }

    open fun addPageParam() {
        // The request page is one past the current page. For example, current page 0 sends "1",
        // and current page 2 sends "3".
        mParams["page"] = "" + (getCurrentPage() + 1)
        mParams["pageSize"] = "20"
    }

    open fun updateParams() {
        addPageParam() //请求参数
        SearchRequestParams.addAppParams(mParams, "24881")
        mParams["searchBizScene"] = "mainSearch"
    }

    fun updateUriParams(urlQueryParams: Map<String, String?>) {
        for ((key, value) in urlQueryParams) {
            // Null or empty values are skipped, so this cannot blank out an existing key.
            if (value != null && !TextUtils.isEmpty(value)) {
                mParams[key] = value
            }
        }
    }

    open fun updateRefineExtraParam(key: String, value: String?) {
        mParams[key] = value
    }

    open fun addExtraParam(key: String, value: String?) {
        mParams[key] = value
    }

    open fun getExtraParam(key: String?): String? {
        return mParams[key]
    }

    /**
     * Paging and app params are cleared as well, but the next buildSearchParams adds them back.
     */
    fun reset() {
        mParams.clear()
    }

    /**
     * Stores the same result as both the last and the total result.
     */
    open fun setFakeViewLoad(srpSearchResult: SrpSearchResult?) {
        super.setLastResult(srpSearchResult)
        super.setTotalResult(srpSearchResult)
    }
}
