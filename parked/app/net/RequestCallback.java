package app.net;

import anet.channel.statist.RequestStatistic;
import app.net.buffer.DataBuffer;

import java.util.List;
import java.util.Map;

/**
 * response callback of a request
 *
 */
public interface RequestCallback {
    /**
     * http response header，include status code，head fields and some other informations
     *
     * @param httpStatus：the http status code
     * @param rspHeaders：the response header
     */
    void onResponseCode(int httpStatus, Map<String, List<String>> rspHeaders);

    /**
     * received data in http body
     *
     * @param data the result data
     * @param isFin is all data received.true:all response data has been received ，false：response data is coming
     */
    void onDataReceive(DataBuffer data, boolean isFin);

    /**
     * called when the request finishes
     */
    void onFinish(int errorCode, String msg, RequestStatistic requestStatistic);

}
