/*
 * Converts a gundam net scene into an MtopRequest for the mtop SDK. It copies the API name,
 * version and session flag, always disables ecode, and serializes the request parameters into the
 * data string. The parameters are also handed to NetworkDelegates for logging.
 */
package app.network.mtop;

import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;

import app.util.Logger;
import app.server.util.NetworkDelegates;
import app.network.request.RequestParams2;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

public class MtopRequestParser {

    public static String TAG = "Network.MtopRequestParser";

    public MtopRequest toMtopRequest(GdmOceanNetScene request) {

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.getMtopApiName());
        mtopRequest.setVersion(request.getMtopApiVersion());
        mtopRequest.setNeedSession(request.needToken());
        mtopRequest.setNeedEcode(false);

        // When request.rr is null, the request goes out with name and version only and no data.
        RequestParams2 requestParams = null;
        if (request.rr != null) {
            requestParams = request.rr.params;

        }
        if (requestParams != null) {
            // Works on a copy, so later changes to the request's parameters do not alter what was
            // serialized.
            Map<String, String> dataMap = requestParams.copyParams();
            try {
                String dataStr = ReflectUtil.convertMapToDataStr(dataMap);
                mtopRequest.setData(dataStr);
                // the raw map is kept next to the serialized data
                mtopRequest.dataParams = dataMap;
                Logger.v(TAG, request.getLogReqId() + "request data " + dataStr);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }

            NetworkDelegates.logMtopParams(request.getMtopApiName(), dataMap);
        }
        return mtopRequest;
    }
}
