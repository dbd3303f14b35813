/*
 * Before a GdmOceanNetScene request runs, asks AppBootstrap for a route target and rewrites the
 * request's API name, version and host with each non-empty field of that target. Requests of other
 * types are left untouched. Every hook returns false.
 */
package app.region.routing

import android.text.TextUtils
import app.network.engine.NetResponse
import app.network.request.NetInterceptor
import app.network.request.NetRequest
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene

class RoutingSceneInterceptor : NetInterceptor {
    override fun onPostExecute(request: NetRequest<*>, data: NetResponse?): Boolean = false

    override fun onAfterPostExecute(request: NetRequest<*>, cache: Any?): Boolean = false

    override fun onPreExecute(request: NetRequest<*>): Boolean {
        if (request is GdmOceanNetScene<*>) {
            val nrequest = request as GdmOceanNetScene<*>
            val target = AppBootstrap.findRouteTarget(nrequest.getMtopApiName(), nrequest.getMtopApiVersion())
            if (target != null) {
                // Both the mtop name and the plain API name are set, so the two stay in step; the
                // version pair is handled the same way.
                if (!TextUtils.isEmpty(target.api)) { nrequest.setMtopApiName(target.api); nrequest.setApiName(target.api) }
                if (!TextUtils.isEmpty(target.version)) { nrequest.setMtopApiVersion(target.version); nrequest.setApiVersion(target.version) }
                if (!TextUtils.isEmpty(target.extraHost)) { nrequest.setHost(target.extraHost) }
            }
        }
        return false
    }
}
