/*
 * Supplies the app language from a pluggable manager, falling back to "en_US" when none is set.
 * Also builds a pid string from the first two letters of the language, looked up in a fixed code
 * table.
 */
package com.bralelix.common.apibase.util;

import android.content.Context;
import android.text.TextUtils;

import app.util.Logger;

import java.util.HashMap;

public class LanguageUtil {
	
	/**
	 * Null until setAppLanageManager is called.
	 */
	private static LanguageInterface mLanguageManager = null;
	
	public static String getAppLanguage(Context context){
		return getAppLanguage();
	}
	
	public static String getAppLanguage() {
		if(mLanguageManager != null)
		{
			return mLanguageManager.getAppLanguage();
		}
		else
			return "en_US";
	}
	
	public static interface LanguageInterface {
		String getAppLanguage();
	}
	
	public static void setAppLanageManager(LanguageInterface languageManager)
	{
		mLanguageManager = languageManager;
	}

	public static HashMap<String,String> languageMap = new HashMap<String,String>();
	static {
		languageMap.put("en", "0000");
		languageMap.put("ru", "0004");
		languageMap.put("pt", "0006");
		languageMap.put("es", "0005");
		languageMap.put("id", "0014");
		languageMap.put("tr", "0011");
		languageMap.put("fr", "0002");
		languageMap.put("de", "0003");
		languageMap.put("it", "0001");
		languageMap.put("th", "0013");
		languageMap.put("he", "0015");
	}

	public static String getP4PPid(String pid){
		String defaultPid = "809_";
		try
		{
			// The result is "809_" plus the table code ("0000" for unlisted languages), then
			// "_0201" for an empty pid or "_0101" otherwise. For example, "ru_RU" with pid "abc"
			// gives "809_0004_0101". A null language, or one shorter than two characters, throws
			// here, and only "809_" is returned.
			String appLanguage = LanguageUtil.getAppLanguage().substring(0,2);
			if(TextUtils.isEmpty(languageMap.get(appLanguage))){
				defaultPid = "809_"+"0000";
			}else{
				defaultPid = "809_"+languageMap.get(appLanguage);
			}
			if(TextUtils.isEmpty(pid)){
				defaultPid = defaultPid + "_0201";
			}else{
				defaultPid = defaultPid + "_0101";
			}
		}
		catch(Exception e)
		{
			Logger.error("",e);
		}

		return defaultPid;
	}


}
