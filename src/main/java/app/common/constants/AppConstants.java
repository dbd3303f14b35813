/*
 * Holds app-wide settings: HTTP and HTTPS domain prefixes, a tracking id, a list of store names
 * and a map from sort keys to numeric codes. The domains are public, non-final fields, and
 * NavHelper strips them from URLs before navigating.
 */
package app.common.constants;

import java.util.ArrayList;
import java.util.HashMap;

public class AppConstants {
	public static String httpDomain = "http://d.market.example/";

	public static String httpsDomain = "https://d.market.example/";

	public static String trackingId = "TRACKING_ID_PLACEHOLDER";

	public static final ArrayList<String> storeNames = new ArrayList<String>();

	static {
		storeNames.add("Amazon");
		storeNames.add("SlideMe");
		storeNames.add("GetJar");
		storeNames.add("Soc");
		storeNames.add("Opera");
		storeNames.add("AppBrain");
		storeNames.add("Samsung");
		storeNames.add("HTC");
	}

	/**
	 * Sort keys map to codes 1 to 3. Looking up an unknown key returns null from the HashMap.
	 */
	public static final HashMap<String, Integer> sortTypes = new HashMap<String, Integer>();

	static {
		sortTypes.put("pop", 1);
		sortTypes.put("latest", 2);
		sortTypes.put("star", 3);
	}
}
