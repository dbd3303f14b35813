/*
 * Posts a batch of trace-route records through the legacy array constructor of BaseNetScene. The
 * records arrive as one JSON array string and go in the "records" parameter. The request needs a
 * token but skips the login check.
 */
package app.api.traceroute;

import com.bralelix.common.api.pojo.TraceRouteReportResult;

import app.api.netscene.BaseNetScene;

public class TraceRouteReportRequest  extends BaseNetScene<TraceRouteReportResult> {

    /**
     * String[apiStr1,apiStr2,apiStr3,apiStr4]
     * apiStr1：apiTag : trReport
     * apiStr2：apiName : tr.trReport
     * apiStr3：apiVersion : 100
     * apiStr4：GET/POST : POST
     */
    public static final String[] apiInfo = {"trReport", "tr.trReport", "100", "POST"};

    public TraceRouteReportRequest(String jsonArray) {
        super(apiInfo);
        putRequest("records", jsonArray);
    }

    @Override
    public boolean checkLogin() {
        return false;
    }

    @Override
    public boolean needToken() {
        return true;
    }
}
