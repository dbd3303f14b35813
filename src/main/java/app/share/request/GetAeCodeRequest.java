/*
 * Builds a token-requiring request to the shortKeyNonBusinessAdvGet endpoint in ShareApis. Each
 * setter stores one named string parameter through putRequest, so the caller sets fields before
 * sending.
 */
package app.share.request;

import com.bralelix.module.share.service.pojo.GetAECodeResult;

import app.api.netscene.BaseNetScene;

public class GetAeCodeRequest extends BaseNetScene<GetAECodeResult> {
    public GetAeCodeRequest() {
        super(ShareApis.shortKeyNonBusinessAdvGet);
    }

    public void setLandingPage(String landingPage) {
        putRequest("landingPage", landingPage);
    }

    public void setQueryParameter(String queryParameter) {
        putRequest("queryParameter", queryParameter);
    }

    public void setTrafficType(String trafficType) {
        putRequest("trafficType", trafficType);
    }

    @Override
    public boolean needToken() {
        return true;
    }
}
