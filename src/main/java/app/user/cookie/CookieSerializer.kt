package app.user.cookie

import android.text.TextUtils
import com.oblalio.module.user.impl.h5.biz.pojo.Cookie

/**
 * Writes a server cookie in the Set-Cookie form that CookieManager.setCookie takes.
 */
internal class CookieSerializer {
    fun serialize(cookie: Cookie): String? {
        if (TextUtils.isEmpty(cookie.name)) {
            return null
        }
        val sb = StringBuilder()
        sb.append(cookie.name).append("=").append(cookie.value ?: "")
        if (!TextUtils.isEmpty(cookie.domain)) sb.append("; Domain=").append(cookie.domain)
        if (!TextUtils.isEmpty(cookie.path)) sb.append("; Path=").append(cookie.path)
        if (cookie.maxAge > 0) sb.append("; Max-Age=").append(cookie.maxAge)
        if (!TextUtils.isEmpty(cookie.sameSite)) sb.append("; SameSite=").append(cookie.sameSite)
        if (cookie.secure) sb.append("; Secure")
        if (cookie.isHttpOnly) sb.append("; HttpOnly")
        return sb.toString()
    }
}
