/*
 * Sends a locally computed device score to a remote query service. The score is wrapped in a JSON
 * object and encoded by PayloadEncoder. It is then attached to a request along with the device
 * model and sent asynchronously, with the outcome delivered to the given listener.
 */
package app.device.score;

import android.os.Build;

import com.ali.alihadeviceevaluator.network.MtopTaobaoHaQueryRequest_1;
import com.ali.alihadeviceevaluator.network.MtopTaobaoHaQueryResponse;
import com.ali.alihadeviceevaluator.network.RemoteDeviceManager;
import com.android.alibaba.ip.api.AddClass;
import com.taobao.tao.remotebusiness.MtopBusiness;

import app.device.evaluator.payload.MtopKeys;
import app.device.evaluator.payload.PayloadEncoder;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONException;
import org.json.JSONObject;

@AddClass
public class ScoreReporter {

    public void reportScore(float score, RemoteDeviceManager listener){
        MtopTaobaoHaQueryRequest_1 request = new MtopTaobaoHaQueryRequest_1();
        request.setBizid("1");
        request.setDeviceModel(Build.MODEL);

        JSONObject data = new JSONObject();
        try {
            // The score is stored as a string, e.g. 87.5f becomes "87.5". A JSONException here is
            // only logged, and the request is still sent.
            data.put("localScore", String.valueOf(score));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.setData(PayloadEncoder.encode(data.toString()));

        MtopBusiness mtop = MtopBusiness.build(
                Mtop.instance("INNER", MtopKeys.key),
                request
        );
        // The reply is parsed as MtopTaobaoHaQueryResponse and passed to listener; this method
        // returns before any reply arrives.
        mtop.registerListener(listener).startRequest(MtopTaobaoHaQueryResponse.class);
    }

}
