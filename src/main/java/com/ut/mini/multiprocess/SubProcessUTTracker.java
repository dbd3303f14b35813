/*
 * Tracker for sub-processes that keeps no page state of its own and forwards page events to
 * IUTSubProcessProxy. Pages are identified across the call only by hashCode(), so the same page
 * object must be passed to appear, update, skip and disappear calls for them to match on the other
 * side. Page-keyed calls with a null page are dropped silently. Global property, exposure, TPK and
 * page-property getters are empty: they do nothing or return "" or null.
 */
package com.ut.mini.multiprocess;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taobao.process.interaction.common.PRProxy;
import com.ut.mini.UTPageStatus;
import com.ut.mini.UTTracker;
import com.ut.mini.multiprocess.tbadapter.IUTSubProcessProxy;

import h.c.b.c.e.r;

import java.util.Map;

public class SubProcessUTTracker extends UTTracker {
	private static final String TAG = "SubProcessUTTracker";
    /**
     * Fetched once in the constructor and used by every forwarding method without a null check.
     */
    private IUTSubProcessProxy subProcessProxy;
    
	public SubProcessUTTracker() {
		subProcessProxy = (IUTSubProcessProxy) PRProxy.get(IUTSubProcessProxy.class);
	}
    
    @Override
    @Deprecated
    public void addTPKCache(String pageName ,String tpk) {
		//不支持的行为~
	}
    
    @Override
    @Deprecated
    public void addTPKItem(r tpkItem) {
		//不支持的行为~
    }

    @Override
	public void pageAppear(Object page) {
		// The one-argument forms pass a null page name; pageAppear sends isManual false and
		// pageAppearDonotSkip sends true.
		pageAppear(page, null, false);
	}

	@Override
	public void pageAppearDonotSkip(Object page) {
		pageAppear(page, null, true);
	}

	@Override
	public void pageDisAppear(Object page) {
		if(page != null){
			subProcessProxy.pageDisAppear(page.hashCode());
		}
	}

	@Override
	@Deprecated
	public synchronized String getGlobalProperty(String key) {
		// Always "" because global properties are not kept in this process; setGlobalProperty and
		// removeGlobalProperty below do nothing.
		return "";
	}

	@Override
	public void send(Map<String, String> fullTrackerProperties) {
		// Unlike the page-keyed methods, the map goes to the proxy without a null check.
		subProcessProxy.send(fullTrackerProperties);
	}

	@Override
	@Deprecated
	public synchronized void removeGlobalProperty(String key) {
	}

	@Override
	public void setH5Url(String h5PageUrl) {
		if(h5PageUrl != null)
			subProcessProxy.setH5Url(h5PageUrl);
	}

	@Override
	@Deprecated
	public synchronized void setGlobalProperty(String propertyKey, String propertyValue) {
	}

	@Override
	public void setPageStatusCode(Object page, int statusCode) {
		if(page != null){
			subProcessProxy.setPageStatusCode(page.hashCode(), statusCode);
		}
	}

	@Override
	public void skipPage(Object page) {
		if(page != null) {
			subProcessProxy.skipPage(page.hashCode());
		}
	}

	@Override
	public void skipPageBack(Activity activity) {
		// Keyed by the activity hash, so it matches a page that appeared with the same Activity
		// object.
		if(activity != null)
			subProcessProxy.skipPageBack(activity.hashCode());
	}
	
	@Override
	public void updateNextPageProperties(Map<String, String> nextPageProperties) {
		// Next-page values are not tied to any page hash; they are handed straight to the proxy.
		subProcessProxy.updateNextPageProperties(nextPageProperties);
	}

	@Override
	public void updateNextPageUtparam(String utParam) {
		subProcessProxy.updateNextPageUtparam(utParam);
	}

	@Override
	public void updateNextPageUtparamCnt(String utParamCnt) {
		subProcessProxy.updateNextPageUtparamCnt(utParamCnt);
	}

	@Override
	public void updatePageName(Object page, String pageName) {
		if(page != null)
			subProcessProxy.updatePageName(page.hashCode(), pageName);
	}

	@Override
	public void updatePageProperties(Object page, Map<String, String> propertyMap) {
		if(page != null)
			subProcessProxy.updatePageProperties(page.hashCode(), propertyMap);
	}

	@Override
	public void updatePageStatus(Object page, UTPageStatus pageStatus) {
		if(page != null){
			// The status is sent as an int: 1 for UT_H5_IN_WebView, 0 for any other value,
			// including a null status.
			if(UTPageStatus.UT_H5_IN_WebView == pageStatus){
				subProcessProxy.updatePageStatus(page.hashCode(), 1);
			} else {
				subProcessProxy.updatePageStatus(page.hashCode(), 0);
			}
		}
	}

	@Override
	public void updatePageUrl(Object page, Uri uri) {
		if(page != null){
			// A null uri is sent as an empty string, so the proxy always receives a non-null url.
			String url = "";
			if(uri != null)
				url = uri.toString();
			subProcessProxy.updatePageUrl(page.hashCode(), url);
		}
	}

	@Override
	public void updatePageUtparam(Object page, String utParam) {
		if(page != null)
			subProcessProxy.updatePageUtparam(page.hashCode(), utParam);
	}

	@Override
	public void pageAppear(Object page, String pageName) {
		pageAppear(page, pageName, false);
	}

	@Override
	public void pageAppearDonotSkip(Object page, String pageName) {
		pageAppear(page, pageName, true);
	}
	
	@Override
	public void pageAppear(Object page, String pageName, boolean isManual) {
		if(page != null){
			// For an Activity, its launching Intent goes along with the hash; any other page
			// object sends a null intent.
			if(page instanceof Activity){
				Intent intent = ((Activity)page).getIntent();
				subProcessProxy.pageAppear(page.hashCode(), pageName, isManual, intent);
			} else {
				subProcessProxy.pageAppear(page.hashCode(),pageName, isManual, null);
			}
		}
	}

	@Override
	@Deprecated
	public void commitExposureData() {
	}

	@Override
	@Deprecated
	public Map<String,String> getPageAllProperties(Activity page) {
		// Page properties are not kept in this process, so both getters return null rather than an
		// empty map.
		return null;
	}

	@Override
	@Deprecated
	public Map<String,String> getPageProperties(Object pageObj) {
		return null;
	}
	
	@Override
	@Deprecated
	public String getPageSpmPre(Activity page) {
		return "";
	}

	@Override
	@Deprecated
	public String getPageScmPre(Activity page) {
		return "";
	}

	@Override
	@Deprecated
	public String getPageSpmUrl(Activity page) {
		return "";
	}

	@Override
	@Deprecated
	public void refreshExposureData() {
	}

	@Override
	@Deprecated
	public void refreshExposureData(String context) {
	}

	@Override
	@Deprecated
	public void refreshExposureDataByViewId(String context, String viewId) {
	}

	@Override
	@Deprecated
	public void setAppKey(String appKey) {
	}

	@Override
	@Deprecated
	public void setCommitImmediatelyExposureBlock(String keys) {
	}

	@Override
	@Deprecated
	public void setExposureTag(View view, String viewId, String ExposureArg1, Map<String,String> ExposureArgs) {
	}

	@Override
	@Deprecated
	public void skipNextPageBack() {
	}

	@Override
	@Deprecated
	public void skipPageBackForever(Activity activity, boolean skip) {
	}
}
