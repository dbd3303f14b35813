// Stand-in for the mtop SDK's mtopsdk.mtop.domain.MtopResponse (outside SDK): the answer of one
// call, parsed from the gateway's {"api","v","ret":["CODE::msg"],"data":{...}} envelope.
package mtopsdk.mtop.domain;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.MtopStatistics;

public class MtopResponse {
    public enum ResponseSource {
        FRESH_CACHE,
        EXPIRED_CACHE,
        NETWORK_REQUEST
    }

    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private byte[] bytedata;
    private JSONObject dataJsonObject;
    private Map<String, List<String>> headerFields;
    private int responseCode;
    private ResponseSource source = ResponseSource.NETWORK_REQUEST;
    private MtopStatistics mtopStat;

    public MtopResponse() {
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    /** Reads the envelope in bytedata: ret code and message, data object. */
    public void parseJsonByte() {
        if (bytedata == null || bytedata.length == 0) {
            retCode = "ANDROID_SYS_JSONDATA_BLANK";
            retMsg = "empty answer";
            return;
        }
        try {
            JSONObject o = new JSONObject(new String(bytedata, StandardCharsets.UTF_8));
            if (api == null) {
                api = o.optString("api", null);
            }
            if (v == null) {
                v = o.optString("v", null);
            }
            JSONArray ret = o.optJSONArray("ret");
            String first = ret != null && ret.length() > 0 ? ret.getString(0) : "";
            int sep = first.indexOf("::");
            retCode = sep < 0 ? first : first.substring(0, sep);
            retMsg = sep < 0 ? "" : first.substring(sep + 2);
            dataJsonObject = o.optJSONObject("data");
        } catch (JSONException e) {
            retCode = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
            retMsg = e.getMessage();
        }
    }

    public boolean isApiSuccess() {
        return "SUCCESS".equals(retCode);
    }

    public boolean isSessionInvalid() {
        return "FAIL_SYS_SESSION_EXPIRED".equals(retCode) || "ERR_SID_INVALID".equals(retCode);
    }

    public boolean isMtopSdkError() {
        return retCode != null && retCode.startsWith("ANDROID_SYS_");
    }

    public boolean isNetworkError() {
        return "ANDROID_SYS_NETWORK_ERROR".equals(retCode);
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public ResponseSource getSource() {
        return source;
    }

    public void setSource(ResponseSource source) {
        this.source = source;
    }

    public MtopStatistics getMtopStat() {
        return mtopStat;
    }

    public void setMtopStat(MtopStatistics mtopStat) {
        this.mtopStat = mtopStat;
    }

    @Override
    public String toString() {
        return "MtopResponse[api=" + api + ",v=" + v + ",retCode=" + retCode + ",retMsg=" + retMsg + ",responseCode=" + responseCode + "]";
    }
}
