/*
 * JS-bridge plugin for sub-processes that routes page calls by action name. Tracking data from
 * toUT and toUT2 is forwarded as the raw string to IUTSubProcessProxy, keyed by the hashCode of
 * the plugin's mContext. The realtime debug switches act locally through UTTeamWork, skipPage goes
 * to the default tracker, and unknown actions return false.
 */
package com.ut.mini.multiprocess;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.process.interaction.common.PRProxy;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTTeamWork;
import com.ut.mini.multiprocess.tbadapter.IUTSubProcessProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * ZenlaRex plugin for sub-processes that hands page tracking data to the proxy.
 */
public class SubProcessWVUserTrack extends WVApiPlugin {

	private IUTSubProcessProxy subProcessProxy;
    public SubProcessWVUserTrack(){
    	subProcessProxy = (IUTSubProcessProxy) PRProxy.get(IUTSubProcessProxy.class);
    }
    
	@Override
	public boolean execute(String action, String params, WVCallBackContext callback) {
        // "toUT" must match exactly while "toUT2" is compared ignoring case, so "TOUT2" reaches
        // toUT2; the turnOn/turnOffRealtimeDebug names are aliases for the UT-prefixed actions.
        if ("toUT".equals(action)) {
            toUT(params, callback);
            return true;
        } else if ("toUT2".equalsIgnoreCase(action)) {
            toUT2(params, callback);
            return true;
        } else if ("turnOnUTRealtimeDebug".equals(action)) {
            turnOnUTRealtimeDebug(params, callback);
            return true;
        } else if ("turnOffUTRealtimeDebug".equals(action)) {
            turnOffUTRealtimeDebug(params, callback);
            return true;
        } else if ("turnOnRealtimeDebug".equals(action)) {
            turnOnUTRealtimeDebug(params, callback);
            return true;
        } else if ("turnOffRealtimeDebug".equals(action)) {
            turnOffUTRealtimeDebug(params, callback);
            return true;
        } else if ("selfCheck".equals(action)) {
            // Acknowledged with true but the callback is never invoked.
            return true;
        } else if("skipPage".equals(action)){
        	try{
        		// Any failure is swallowed and, as with selfCheck, the callback is not invoked.
        		UTAnalytics.getInstance().getDefaultTracker().skipPage(mContext);
        	}catch(Throwable e){}
        	return true;
        }
		return false;
	}
	
	/**
	 * 接收页面的埋点数据
	 * 
	 * @param strData
	 * @param callback
	 */
	public final void toUT(String strData, WVCallBackContext callback) {
		// When mContext is null nothing is forwarded, but the callback still reports success.
		int hash = 0;
		if (null != mContext) {
			hash = mContext.hashCode();
			subProcessProxy.toUT(hash, strData);
		}
		
		callback.success();
	}
	
	/**
	 * 接收页面的埋点数据 包含垂直化字段的 UT接口
	 * 
	 * @param strData
	 * @param callback
	 */
	public void toUT2(final String strData, WVCallBackContext callback) {
		// Same flow as toUT, only routed to the proxy's toUT2 method.
		int hash = 0;
		if (null != mContext) {
			hash = mContext.hashCode();
			subProcessProxy.toUT2(hash, strData);
		}
		
		callback.success();
	}
	
	 public final void turnOffUTRealtimeDebug(String strData, WVCallBackContext callback) {
	    	try {
	            UTTeamWork.getInstance().turnOffRealTimeDebug();
	        } catch (JSONException e) {
	            callback.error();
	        }
	    	
	        callback.success();
	    }

	 public final void turnOnUTRealtimeDebug(String strData, WVCallBackContext callback) {
	        // A null or empty string skips parsing, and success is still reported.
	        if (!TextUtils.isEmpty(strData)) {
	            try {
	                JSONObject jsonObject = JSON.parseObject(strData);
	                // A JSON null parses to a null object, which leaves keySet null so debug mode
	                // is not switched on.
	                Set<String> keySet = null == jsonObject ? null : jsonObject.keySet();

	                String key = "";
	                String value = "";
	                Map<String, String> mapData = new HashMap<String, String>();
	                // An empty object such as {} never reaches turnOnRealTimeDebug; for
	                // {"k":"abc","n":1} the map becomes k="abc", n="1".
	                if (null != keySet && keySet.size() > 0) {
	                    Iterator<String> iterator = keySet.iterator();
	                    while (iterator.hasNext()) {
	                        key = iterator.next();
	                        // Every value is stored as its toString(); keys with a null value
	                        // are skipped.
	                        Object rawValue = jsonObject.get(key);
	                        if (null == rawValue) {
	                            continue;
	                        }
	                        value = rawValue.toString();
	                        mapData.put(key, value);
	                    }
	                    UTTeamWork.getInstance().turnOnRealTimeDebug(mapData);
	                }
	            } catch (JSONException e) {
	                callback.error();
	            }
	        }

	        callback.success();
	    }
}
