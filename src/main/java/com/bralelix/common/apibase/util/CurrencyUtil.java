/*
 * Supplies the app currency code from a pluggable manager, falling back to "USD" when none is set.
 * Also adds currency, language and fromApp query parameters to web page URLs, except for a fixed
 * set of payment hosts, whose URLs are returned untouched.
 */
package com.bralelix.common.apibase.util;

import android.content.Context;
import android.net.Uri;

import app.util.Logger;
import app.util.StringUtils;

public class CurrencyUtil {
	
	/**
	 * Null until setAppCurrencyManager is called.
	 */
	private static CurrencyInterface mCurrencyManager = null;
	
	public static String getAppCurrencyCode(Context context){
		return getAppCurrencyCode();
	}
		
	public static String getAppCurrencyCode() {
		if(mCurrencyManager != null)
		{
			return mCurrencyManager.getAppCurrencyCode();
		}
		else
			return "USD";
	}

	
	public static interface CurrencyInterface {
		String getAppCurrencyCode();
	}
	
	public static void setAppCurrencyManager(CurrencyInterface csurrencyManager)
	{
		mCurrencyManager = csurrencyManager;
	}

	public static String getHtmlUrlForCurrency(String htmlUrl){
		StringBuffer sb = new StringBuffer();
		// Empty input yields an empty string.
		if(!StringUtils.isEmpty(htmlUrl)){
			Uri uri = Uri.parse(htmlUrl);
			if(uri != null){
				String host = uri.getHost();
				// 支付相关的页面，先不换
				if(host != null && ("gw.api.alibaba.com".equals(host) || "intl.alipay.com".equals(host) ||
						"iopen.alipay.com".equals(host) || "ilogin.alipay.com".equals(host))){
					return htmlUrl;
				}
			}
			// The fragment is removed before parameters are added and put back at the end; a '#'
			// at index 0 is not treated as a fragment.
			int hash = htmlUrl.indexOf("#");
			String hashtag = "";
			if(hash > 0){
				hashtag = htmlUrl.substring(hash);
				htmlUrl = htmlUrl.substring(0, hash);
			}
			sb.append(htmlUrl);
			if(sb.indexOf("_currency=") == -1 || sb.indexOf("_lang=") == -1 || sb.indexOf("fromApp") == -1){

				if(htmlUrl.indexOf("?") != -1){
					if(!sb.toString().endsWith("&")){
						sb.append("&");
					}
				}else{
					sb.append("?");
				}
				if(sb.indexOf("_currency=") == -1){
					sb.append("_currency=");
					sb.append(getAppCurrencyCode());
				}
				if(sb.indexOf("_lang=") == -1){
					if(!sb.toString().endsWith("&")){
						sb.append("&");
					}
					sb.append("_lang=");
					sb.append(LanguageUtil.getAppLanguage());
				}
				if(sb.indexOf("fromApp=true") == -1){
					if(!sb.toString().endsWith("&")){
						sb.append("&");
					}
					sb.append("fromApp=true");
				}
			}
			sb.append(hashtag);
		}
		Logger.verbose("HtmlUrl", sb.toString());
		return sb.toString();
	}
	
}
