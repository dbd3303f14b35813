/*
 * Holds one page's timestamps and network values and turns them into the string map sent as a page
 * performance event. Every time field starts at -1, and toReportMap writes a timestamp or duration
 * only when it is positive, so unset stages and negative differences are absent from the report.
 * Durations are measured from pageLoadTime or from the previous stage.
 */
package page.monitor

import app.util.StringUtils

class PagePerfData constructor(
        val pageName: String,
        val page: String,
        val launchSession: Long
) {
    var sceneType: Int = 0 // 页面可用时的场景类型，上报为 user_usable_s
    var trackParam: String? = null

    // 页面性能
    var pageLoadTime: Long = -1 // 页面创建时间
    var requestStartTime: Long = -1 // 网络请求开始请求
    var requestEndTime: Long = -1 // 网络请求结束

    var networkStartTime: Long = -1
    var networkEndTime: Long = -1
    var bizDataPrepareTime: Long = -1

    var eagleeyeId: String = "" // 一轮网络请求的EagleeyeId
    var networkRt: String = "" // 一轮网络请求的RT
    var networkRt2: String = ""  // 一轮网络请求的RT

    var displayedTime: Long = -1 // 页面展示完成的时间
    var interactiveTime: Long = -1 // 页面可交互时间
    var userUsableTime: Long = -1 // 页面数据准备完成的时间
    var pageLeaveTime: Long = -1 // 页面离开时间

    var mtopServerTime: Long = -1
    var regionServerTime: Long = -1

    /**
     * Zero counts as unset just like -1, so a computed duration of 0 is also dropped.
     */
    fun putDuration(performanceJson: MutableMap<String, String>, key: String, value: Long) {
        if (value > 0) {
            performanceJson[key] = value.toString()
        }
    }

    fun putIfNotEmpty(performanceJson: MutableMap<String, String>, key: String, value: String?) {
        if (!StringUtils.isEmpty(value)) {
            performanceJson[key] = value!!
        }
    }

    fun onNavigationStart(navigationStartTime: Long) {
    }

    fun toReportMap(): MutableMap<String, String> {
        // page_name and launch_session are always present; launch_session is -1 when no launch
        // time was set before the page was created.
        val performanceJson = mutableMapOf<String, String>(
                "page_name" to page,
                "launch_session" to "${launchSession}"
        )

        this.putDuration(performanceJson, "page_load_t", pageLoadTime)

        // Request Seg
        this.putDuration(performanceJson, "request_s_t", requestStartTime)
        if (requestStartTime > 0) {
            // For example, pageLoadTime 1000 and requestStartTime 1200 give request_prepare_d 200.
            putDuration(performanceJson, "request_prepare_d", requestStartTime - pageLoadTime) // 页面创建到发出请求的时间
        }

        this.putDuration(performanceJson, "network_s_t", networkStartTime)
        this.putDuration(performanceJson, "network_e_t", networkEndTime)

        if (networkEndTime > networkStartTime) {
            this.putDuration(performanceJson, "network_d", networkEndTime - networkStartTime) // 网络耗时
        }

        // Response Seg
        this.putDuration(performanceJson, "request_e_t", requestEndTime)
        // The response fields, including the server times and ids, are reported only when the
        // request end is later than its start.
        if (requestEndTime > requestStartTime) {
            this.putDuration(performanceJson, "request_d", requestEndTime - requestStartTime) // 请求耗时

            this.putDuration(performanceJson, "network_mtop_server_d", mtopServerTime)
            // Written only when regionServerTime exceeds mtopServerTime; with mtopServerTime 40
            // and regionServerTime 100 it gives 60.
            this.putDuration(performanceJson, "network_region_server_d", regionServerTime - mtopServerTime)

            this.putIfNotEmpty(performanceJson, "eagleeye_id", eagleeyeId)
            this.putIfNotEmpty(performanceJson, "network_s_rt", networkRt)
            this.putIfNotEmpty(performanceJson, "network_s_rt2", networkRt2)

            if (bizDataPrepareTime > networkEndTime) {
                this.putDuration(performanceJson, "biz_data_prepare_d", bizDataPrepareTime - networkEndTime) // 网络结束到业务数据准备完成的耗时
            }
        }

        this.putDuration(performanceJson, "displayed_t", displayedTime)
        // 页面展示完成时间
        if (displayedTime > 0) {
            this.putDuration(performanceJson, "displayed_d", displayedTime - pageLoadTime)
        }

        this.putDuration(performanceJson, "interactive_t", interactiveTime)
        // 页面可交互时间
        if (interactiveTime > 0) {
            this.putDuration(performanceJson, "interactive_total_d", interactiveTime - pageLoadTime) // 页面创建到可交互的耗时
            // interactive_d needs both marks; if interactiveTime comes before displayedTime, the
            // difference is negative and left out.
            if (displayedTime > 0) {
                this.putDuration(performanceJson, "interactive_d", interactiveTime - displayedTime) // 展示完成到可交互的耗时
            }
        }

        this.putDuration(performanceJson, "user_usable_t", userUsableTime)
        // 页面数据准备完成时间
        if (userUsableTime > 0) {
            this.putDuration(performanceJson, "user_usable_d", userUsableTime - pageLoadTime) // 页面创建到数据准备完成的耗时
            // The scene type is written as is, even when it is 0, whenever a usable time exists.
            performanceJson["user_usable_s"] = sceneType.toString()
        }

        this.putDuration(performanceJson, "page_leave_t", pageLeaveTime)
        // 页面离开的时间
        if (pageLeaveTime > 0) {
            this.putDuration(performanceJson, "page_total_d", pageLeaveTime - pageLoadTime) // 页面从创建到离开的耗时
        }

        // The track value is skipped when StringUtils.isEmpty reports it empty.
        this.putIfNotEmpty(performanceJson, "track", trackParam)
        return performanceJson
    }
}
