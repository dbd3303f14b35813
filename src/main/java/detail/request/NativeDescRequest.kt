/*
 * Fetches a description body with a String result type, with the login check and the token both
 * turned off. The address comes from the async params.
 */
package detail.request

import app.api.netscene.BaseNetScene
import com.pelbetra.detail.data.model.pojo.AsyncRequestInfo

class NativeDescRequest(asyncParam: AsyncRequestInfo) : BaseNetScene<String>(null) {
    init {
        // 以 params 中的 nativeDescUrl 作为完整请求地址
        setCustomUrl(asyncParam.params?.getString("nativeDescUrl"))
    }

    override fun getResultType(): Class<*>? = String::class.java

    override fun checkLogin(): Boolean = false

    override fun needToken(): Boolean = false
}
