/*
 * Turns an MtopResponse into the app's NetResponse: status and error text from the API outcome, a
 * JSON body wrapping a head built by buildHead and the raw data object, and timing and tracing
 * details from the stat object and headers. buildHead derives its code fields through toServerCode
 * and orDefaultCode. Header reading and JSON building catch and log their own exceptions, so a
 * failure leaves the affected fields unset instead of ending the parse.
 */
package app.network.mtop;

import com.alibaba.aliexpress.gundam.netengine.config.GdmEngineMode;

import app.common.util.ErrorCodes;
import app.network.engine.NetResponse;
import app.network.engine.NetStatisticData;
import app.util.Logger;
import app.util.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MtopResponseParser {


    /**
     * A server message equal to this text is left out of the head's "message" field.
     */
    public String defaultBizErrorMsg = "AE_DEFAULT_BIZ_ERROR_MSG";

    public MtopResponseParser() {
    }

    /**
     * Converts an MtopResponse into a NetResponse whose body holds a "head" and a "body" object.
     */
    public NetResponse parseResponse(MtopResponse mtopResponse, String logReqId) {
        // The second argument comes from the stat object when it exists, else empty text;
        // errorCode starts at 0 on both success and failure.
        NetResponse response = new NetResponse(8, mtopResponse.getMtopStat() != null ? mtopResponse.getMtopStat().c_5 : "");
        response.result = mtopResponse;
        response.errorCode = 0;
        JSONObject bodyObj = null;
        if (mtopResponse.isApiSuccess()) {
            Logger.v("Network.MtopResponseParser", logReqId + "mtopResponse success " + mtopResponse.getRetCode() + " : " + mtopResponse.getRetMsg());
            response.statusCode = 200;
            bodyObj = mtopResponse.getDataJsonObject();
        } else {
            Logger.v("Network.MtopResponseParser", logReqId + "mtopResponse fail code : msg " + mtopResponse.getRetCode() + " : " + mtopResponse.getRetMsg());
            // An invalid session maps to 401; other failures keep the transport code. Both keep
            // the server message.
            if (mtopResponse.isSessionInvalid()) {
                response.statusCode = 401;
            } else {
                response.statusCode = mtopResponse.getResponseCode();
            }
            response.errorMsg = mtopResponse.getRetMsg();

        }



        // Head and body are built for both outcomes; if building the JSON throws, response.body
        // stays unset.
        JSONObject headerObj = buildHead(mtopResponse);
        JSONObject dataObj = getDataBody(mtopResponse);
        try {
            JSONObject bodyObject = new JSONObject();
            bodyObject.put("head", headerObj);
            bodyObject.put("body",dataObj);
            response.body = bodyObject.toString();
        } catch (JSONException e) {
            Logger.d("Network.MtopResponseParser", "construct original head & body error ");
            e.printStackTrace();
        }

        response.statistic = new NetStatisticData();
        response.statistic.api = mtopResponse.getApi();
        if(mtopResponse.getMtopStat()!=null) {
            // Each timing is current time minus (finish time minus a stat field); for example,
            // current 1000, finish 900 and p 50 give 1000 - 850 = 150.
            long finishTime = mtopResponse.getMtopStat().f();
            long currentTime = System.currentTimeMillis();
            response.statistic.dnsTime =  (currentTime - (finishTime - mtopResponse.getMtopStat().p));
            response.statistic.sslTime =  (currentTime - (finishTime - mtopResponse.getMtopStat().w));

            response.statistic.totalCostTime= mtopResponse.getMtopStat().a_5;
            response.statistic.apiTime = mtopResponse.getMtopStat().b_3;
            if(mtopResponse.getMtopStat().l()!=null) {
                response.statistic.protocol = mtopResponse.getMtopStat().l().connectionType;
                response.statistic.connectChain = mtopResponse.getMtopStat().l().ip_port;
            }

            if (mtopResponse.getHeaderFields() != null) {
                try {
                    Map<String,List<String>> map = mtopResponse.getHeaderFields();

                    // The three trace-id header spellings are tried in this order, and the first
                    // present supplies extraInfo.
                    if (map.containsKey("eagleeye-traceid")) {
                        response.statistic.extraInfo = map.get("eagleeye-traceid").get(0);
                    } else if (map.containsKey("x-eagleeye-id")) {
                        response.statistic.extraInfo = map.get("x-eagleeye-id").get(0);
                    } else if (map.containsKey("EagleEye-TraceId")) {
                        response.statistic.extraInfo = map.get("EagleEye-TraceId").get(0);
                    }
                    // If "s-rt" is absent this lookup throws, the catch logs it, and the "s-rt2"
                    // fields below stay unset.
                    response.statistic.ip = mtopResponse.getHeaderFields().get("s-rt").get(0);
                    List<String> rsts = mtopResponse.getHeaderFields().get("s-rt2");
                    if (rsts != null) {
                        // One value fills serverName and traceId; two values join into serverName,
                        // with the first as traceId and the second as errorCode; any other count
                        // leaves all three unset.
                        if (rsts.size() == 1) {
                            response.statistic.serverName = rsts.get(0);
                            response.statistic.traceId = rsts.get(0);
                        } else if (rsts.size() == 2) {
                            response.statistic.serverName = rsts.get(0) + "," + rsts.get(1);
                            response.statistic.traceId = rsts.get(0);
                            response.statistic.errorCode = rsts.get(1);
                        }

                    }
                } catch (Exception e) {
                    Logger.e("Network.MtopResponseParser", e);
                }


            }
        }

        response.statistic.engineMode = GdmEngineMode.MtopEngine;
        // Both fresh and expired cache sources count as cached.
        if(mtopResponse.getSource() == MtopResponse.ResponseSource.FRESH_CACHE || mtopResponse.getSource() == MtopResponse.ResponseSource.EXPIRED_CACHE) {
            response.statistic.fromCache = true;
        }else{
            response.statistic.fromCache = false;
        }
        return response;
    }



    /**
     * Returns the data object unchanged, the same value parseResponse reads on success.
     */
    public final JSONObject getDataBody(MtopResponse mtopResponse) {
        return mtopResponse.getDataJsonObject();
    }
    public final JSONObject buildHead(MtopResponse mtopResponse) {
        JSONObject headObj = new JSONObject();
        try {
            // Only failed API results that are not SDK errors can carry a message; successes and
            // SDK errors never do.
            if (!mtopResponse.isMtopSdkError() && !mtopResponse.isApiSuccess()) {

                Logger.v("Network.MtopResponseParser", "error message "+ mtopResponse.getRetMsg());
                if(!StringUtils.isEqual(mtopResponse.getRetMsg(),defaultBizErrorMsg)){
                    headObj.put("message", mtopResponse.getRetMsg());
                }
            }


            // Example: success gives "200" for both fields; a failure with a business error code
            // gives code "1000", and any other failure gives "500", while serverErrorCode keeps
            // the server's code, or "500" when it is null.
            String code = String.valueOf(mtopResponse.isApiSuccess() ? "200" : toServerCode(mtopResponse.getRetCode()));
            String serverErrorCode = mtopResponse.isApiSuccess() ? "200" : orDefaultCode(mtopResponse.getRetCode());
            headObj.put("code", code);
            headObj.put("serverErrorCode", serverErrorCode);
            // Without a header map, the head holds only the code fields and any message.
            if(mtopResponse.getHeaderFields()==null){
                return headObj;
            }
            // "Date" is preferred over "date"; a value that fails to parse is logged, and
            // serverTime is then omitted.
            if(mtopResponse.getHeaderFields().get("Date") == null){
                if(mtopResponse.getHeaderFields().get("date") != null){
                    try{
                        long serverTime = Date.parse(mtopResponse.getHeaderFields().get("date").get(0));
                        headObj.put("serverTime", serverTime);
                    }catch (Exception e){
                        Logger.e("Network.MtopResponseParser", e);
                    }
                }
            }else{
                try{
                    long serverTime = Date.parse(mtopResponse.getHeaderFields().get("Date").get(0));
                    headObj.put("serverTime",serverTime);
                }catch (Exception e){
                    Logger.e("Network.MtopResponseParser", e);
                }
            }
            // The "MTOP-utab" spelling is checked before the lowercase one, and only its first
            // value goes into "ab".
            if(mtopResponse.getHeaderFields().get("MTOP-utab") !=null && !mtopResponse.getHeaderFields().get("MTOP-utab").isEmpty()) {
                try{
                    headObj.put("ab",mtopResponse.getHeaderFields().get("MTOP-utab").get(0));
                    Logger.i("ut-ab", "header has ut-ab"+mtopResponse.getHeaderFields().get("MTOP-utab").get(0));
                }catch (Exception e){
                    Logger.e("Network.MtopResponseParser", e);
                }
            }else if(mtopResponse.getHeaderFields().get("mtop-utab") !=null && !mtopResponse.getHeaderFields().get("mtop-utab").isEmpty()){
                try{
                    headObj.put("ab",mtopResponse.getHeaderFields().get("mtop-utab").get(0));
                    Logger.i("ut-ab", "header has ut-ab"+mtopResponse.getHeaderFields().get("mtop-utab").get(0));
                }catch (Exception e){
                    Logger.e("Network.MtopResponseParser", e);
                }
            }


        } catch (Exception e) {
            Logger.e("Network.MtopResponseParser", e);
        }
        return headObj;
    }

    /**
     * Any business error code collapses to "1000", and everything else to "500".
     */
    public final String toServerCode(String errCode) {
        if(ErrorCodes.isBizErrorCode(errCode)){
            return "1000";
        } else {
            return "500";
        }
    }

    /**
     * Keeps the server's own code and substitutes "500" only when none was sent.
     */
    public final String orDefaultCode(String errCode) {
        if (errCode == null) {
            return "500";
        }
        return errCode;
    }

}
