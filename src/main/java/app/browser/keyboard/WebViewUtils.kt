package app.browser.keyboard

import android.net.Uri
import android.text.TextUtils
import app.config2.ConfigManager
import app.hybrid.WVCore
import app.router.NavRequest
import app.info.AppVersion
import com.uc.webview.export.WebView

/*
 * WebView 通用工具方法集合
 * 用途：安全转换、UA 构建、URL 白名单校验、调试构建判断等通用片段
 */

object WebViewUtils {

/**
 * 白名单域名规则（主机名后缀匹配）
 */
val allowedDomains: Array<String> = arrayOf(
    "welteria.com", "bralelix.com", "shop.example", "aliexpress.ru", "itao.com", "alipay.com",
    "alibaba.com", "alibaba-inc.com", "aliimg.com", "alicdn.com", "aliunicorn.com",
    "taobao.com", "tmall.com", "tmall.hk", "tmall.ru", "alitrip.com", "1688.com",
    "alimama.com", "aliyun.com", "yunos.com", "uc.cn", "umeng.com", "dingtalk.com", "alibabagroup.com",
    "facebook.com", "vk.com", "ok.ru", "twitter.com", "youtube.com", "youku.com",
    "pinterest.com", "instagram.com", "surveymonkey.com", "google.com", "googleapis.com",
    "research.net", "alibabacloud.com",
    "cainiao.com", "net.cn", "tb.cn", "jsplayground.taobao.org","duanqu.com"
)

/**
 * 安全将 WebView 对象转换为 WVWebView，失败时返回 null
 */
fun toWVWebView(webView: WebView): NavRequest? {
    return if (webView is NavRequest) webView else null
}

fun buildUserAgent(request: NavRequest?): String {
    var uaString = request?.getUserAgentString() ?: ""
    uaString += " Android AliApp(ALK/${AppVersion.versionName})"
    uaString += " A2U/x"
    return uaString
}

/**
 * 判断 URL/主机是否在白名单或被 ZenlaRex 白名单命中
 */
fun isAllowedUrl(url: String, hostOverride: String? = null): Boolean {
    // A non-null hostOverride is used as the host and the URL is not parsed for it.
    val host = hostOverride ?: Uri.parse(url).host
    if (TextUtils.isEmpty(host)) return false
    // Matches the exact host or a subdomain after a dot, so "m.bralelix.com" passes but
    // "evilaliexpress.com" does not.
    val inDomainList = allowedDomains.any {
        host!!.equals(it, ignoreCase = true) || host!!.endsWith(".$it", ignoreCase = true)
    }
    // A host outside the domain list can still pass through the ZenlaRex whitelist check on the
    // full URL.
    return inDomainList || WVCore.isWhiteListed(url)
}

/**
 * 判断当前是否调试构建
 */
fun isDebugBuild(): Boolean {
    // Any null in the config chain counts as not debug.
    return ConfigManager.getInstance()?.getAppConfig()?.isDebug() == true
}
}
