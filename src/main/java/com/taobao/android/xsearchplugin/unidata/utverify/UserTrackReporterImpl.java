/*
 * Collects UT events and context values for a remote verification service and posts them over HTTP
 * in batches. beginUtVerify must run first: it posts the utdid and optional device info and, on
 * success, stores the returned session id; until then every commit is dropped. commitUtData and
 * commitContextData append JSON entries to mBatchData and grow an estimated byte size. reportData
 * posts the batch with session, build and app fields, then clears both. realtimeDebug registers a
 * debug key with the service and attaches it to later reports.
 */
package com.taobao.android.xsearchplugin.unidata.utverify;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.HttpNetRequest;
import com.taobao.android.searchbaseframe.net.HttpUtil;
import com.taobao.android.searchbaseframe.net.NetResult;
import com.taobao.android.searchbaseframe.net.ResultException;
import com.taobao.android.searchbaseframe.util.IUserTrackReporter;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.xsearchplugin.unidata.utverify.dto.ContextDto;
import com.taobao.android.xsearchplugin.unidata.utverify.dto.UtDto;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import androidx.collection.ArrayMap;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * ut verify 插件类
 */

public class UserTrackReporterImpl implements IUserTrackReporter {

    private static final String TAG = "UtVerifyDataReporter";

    /**
     * These are UT's own envelope fields. buildArgs leaves them out of the rebuilt args string and
     * takes only the existing content of ARGS.
     */
    private static final HashSet<String> DEFAULT_KEYS = new HashSet<>();
    /**
     * Values under these keys are URL-encoded as UTF-8 before joining, so commas or equals signs
     * inside them don't split the key=value list.
     */
    private static final HashSet<String> ENCODE_KEYS = new HashSet<>();

    static {
        DEFAULT_KEYS.add("EVENTID");
        DEFAULT_KEYS.add("PAGE");
        DEFAULT_KEYS.add("ARG1");
        DEFAULT_KEYS.add("ARG2");
        DEFAULT_KEYS.add("ARG3");
        DEFAULT_KEYS.add("ARGS");
        DEFAULT_KEYS.add("SDKTYPE");
        DEFAULT_KEYS.add("APPKEY");
        DEFAULT_KEYS.add("_priority");
        DEFAULT_KEYS.add("UTPVID_T");
        DEFAULT_KEYS.add("RECORD_TIMESTAMP");

        ENCODE_KEYS.add("utparam-cnt");
        ENCODE_KEYS.add("utparam-url");
        ENCODE_KEYS.add("utparam-pre");
        ENCODE_KEYS.add("_tpk");
    }

    private SCore mCore;
    private long mBuildTime;
    private String mAppName;
    /**
     * Empty means there is no session yet: commits are ignored, and beginUtVerify may start one.
     */
    private String mSessionId = "";

    private JSONArray mBatchData = new JSONArray();
    private String mDebugKey = "";
    /**
     * Estimated byte size of the pending batch, reset by reportData.
     */
    private int mCurrentSize;
    /**
     * Byte threshold: a commit that pushes mCurrentSize above 10240 sends the batch.
     */
    private int mBatchSize = 10240;
    /**
     * Count threshold: the batch is sent once it holds more than 10 entries, that is, on the
     * eleventh commit.
     */
    private int mBatchLength = 10;
    private Map<String, String> mDeviceInfo;

    private static boolean VERBOSE = false;

    public UserTrackReporterImpl(SCore core, String appName, long mtopBuildVersion) {
        this(core, appName, mtopBuildVersion,null);
    }

    public UserTrackReporterImpl(SCore core, String appName, long mtopBuildVersion,@Nullable Map<String, String> deviceInfo) {
        mCore = core;
        mBuildTime = mtopBuildVersion;
        mAppName = appName;
        mDeviceInfo = deviceInfo;
    }

    private void appendBatchSize(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Each UTF-16 char counts as two bytes, so 300 chars add 600. Only the content or args
        // string counts, not the JSON wrapper or the other fields.
        mCurrentSize += content.length() * 2;
    }

    private String buildArgs(Map<String, String> args) {
        if (args == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The pre-joined ARGS string is kept first and given a trailing comma, so the remaining
        // pairs follow it.
        String originArgs = args.get("ARGS");
        if (originArgs != null) {
            sb.append(originArgs.trim());
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ',') {
                sb.append(',');
            }
        }
        // Example: ARGS "a=1", PAGE "p" and x "y" give "a=1,x=y". Pairs follow the map's iteration
        // order, and a null value is written as the text null.
        for (Map.Entry<String, String> entry : args.entrySet()) {
            if (DEFAULT_KEYS.contains(entry.getKey())) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            if (ENCODE_KEYS.contains(key)) {
                value = encode(value);
            }
            sb.append(key);
            sb.append('=');
            sb.append(value);
            sb.append(',');
        }
        // Drops the trailing comma left by the last pair or by the ARGS step.
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private String encode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (Exception ignore) {
            // An encoding failure yields an empty value instead of aborting the whole args string.
            return "";
        }
    }

    private void reportData() {
        Map<String, String> params = new ArrayMap<>();
        params.put(UtVerifyApiConstants.KEY_CLIENT, UtVerifyApiConstants.VALUE_CLIENT_ANDROID);
        params.put(UtVerifyApiConstants.KEY_BUILD_VERSION, String.valueOf(mBuildTime));
        // The batch is serialized before the clear below, so emptying mBatchData afterwards does
        // not change what is sent.
        params.put(UtVerifyApiConstants.KEY_DATA, mBatchData.toJSONString());
        params.put(UtVerifyApiConstants.KEY_SESSION_ID, mSessionId);
        params.put(UtVerifyApiConstants.KEY_APP_NAME, mAppName);
        if (!TextUtils.isEmpty(mDebugKey)) {
            //给开发同学实时调试的key
            params.put(UtVerifyApiConstants.KEY_DEBUG_KEY, mDebugKey);
        }
        HttpNetRequest request = HttpNetRequest.createPostRequest(UtVerifyApiConstants.REPORT_DATA, params);
        // The response is ignored and the batch is cleared right away, so entries in a failed
        // request are not retried.
        HttpUtil.runTask(mCore, request, new EmptyResultListener());
        mBatchData.clear();
        mCurrentSize = 0;
    }

    private boolean shouldCommitToServer() {
        if (VERBOSE) {
            SearchLog.logD(TAG, "data count:" + mBatchData.size() + ", current size:" + mCurrentSize + " byte");
        }
        // Either limit triggers a send: more than mBatchLength entries, or more than mBatchSize
        // estimated bytes.
        return mBatchData.size() > mBatchLength || mCurrentSize > mBatchSize;
    }

    @Override
    public void beginUtVerify() {
        //setup session id
        if (!TextUtils.isEmpty(mSessionId)) {
            // An existing session is reused, so a repeated call sends no second request.
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(UtVerifyApiConstants.KEY_UTDID, mCore.constant().getUtdid());
        if (mDeviceInfo != null) {
            String deviceInfo = JSON.toJSONString(mDeviceInfo);
            params.put(UtVerifyApiConstants.KEY_DEVICE_INFO, deviceInfo);
        }

        HttpUtil.runTask(mCore, HttpNetRequest.createPostRequest(UtVerifyApiConstants.BEGIN_VERIFY, params), new HttpUtil.ResultListener() {
            @Override
            public void onSuccess(@NonNull NetResult netResult) {
                // Each call made before the first response sends its own request. Only the first
                // response to arrive sets the session id; later ones are discarded.
                if (!TextUtils.isEmpty(mSessionId)) {
                    //如果这个时候已经有了信息，放弃刚才网络请求结果，保持server不乱
                    return;
                }
                try {
                    // The session id is read from the value field of the response JSON. A
                    // ResultException leaves mSessionId empty, so a later beginUtVerify call can
                    // try again.
                    String sessionId = NetResult.getJSONObject(netResult).getString("value");
                    mSessionId = sessionId;
                    // 发送ut点位表示ok
                    UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("SearchUtVerifyBegin");
                    builder.setEventPage("Wasp");
                    builder.setProperty("sessionId", sessionId);
                    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                } catch (ResultException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void commitContextData(String scope, String argName, String content) {
        if (TextUtils.isEmpty(mSessionId)) {
            return;
        }
        ContextDto contextDto = new ContextDto(scope, argName, content);
        // A context entry counts only its content toward the byte estimate.
        mBatchData.add(JSON.toJSON(contextDto));
        appendBatchSize(content);
        if (shouldCommitToServer()) {
            reportData();
        }
    }

    @Override
    public void commitUtData(String pageName, String arg1, Map<String, String> args, int eventId) {
        if (TextUtils.isEmpty(mSessionId)) {
            return;
        }
        // UT's envelope args are flattened into one string before the event is wrapped, and only
        // that string counts toward the size.
        String argsStr = buildArgs(args);
        UtDto utDto = new UtDto(pageName, arg1, argsStr, eventId);
        mBatchData.add(JSON.toJSON(utDto));
        appendBatchSize(argsStr);
        if (shouldCommitToServer()) {
            reportData();
        }
    }

    @Override
    public void flush() {
        // Posts whatever is pending regardless of the thresholds, even an empty batch.
        reportData();
    }

    @Override
    public String getSessionId() {
        return mSessionId;
    }

    @Override
    public boolean isInited() {
        // True once beginUtVerify has received a session id.
        return !TextUtils.isEmpty(mSessionId);
    }

    @Override
    public void realtimeDebug(String debugKey) {
        // An active session is required, since the request ties the debug key to the session id.
        if (TextUtils.isEmpty(mSessionId) || TextUtils.isEmpty(debugKey)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(UtVerifyApiConstants.KEY_SESSION_ID, mSessionId);
        params.put(UtVerifyApiConstants.KEY_DEBUG_KEY, debugKey);

        HttpUtil.runTask(mCore,
                HttpNetRequest.createPostRequest(UtVerifyApiConstants.RECORD_SESSION_ID_FOR_DEBUG_KEY, params),
                new EmptyResultListener());

        // The key is stored after the request is queued, and every later reportData call carries
        // it.
        mDebugKey = debugKey;
    }
}
