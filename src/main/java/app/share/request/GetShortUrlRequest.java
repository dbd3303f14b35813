/*
 * Builds a token-requiring request to the shortKeyWirelessGet endpoint, with GetShortUrlResult as
 * its result type. The setters add the target URL, the query and the traffic type as named
 * parameters.
 */
package app.share.request;

import com.bralelix.module.share.service.pojo.GetShortUrlResult;

import app.api.netscene.BaseNetScene;
import app.region.CountryManager;

public class GetShortUrlRequest extends BaseNetScene<GetShortUrlResult> {

	public GetShortUrlRequest() {
		super(ShareApis.shortKeyWirelessGet);
		// urlType is fixed at construction from the current country code: "RU" gives SNS_RU, and
		// any other code gives SNS_GLOBAL.
		if (CountryManager.getInstance().getCountryCode().equals("RU")) {
			putRequest("urlType", "SNS_RU");
		} else {
			putRequest("urlType", "SNS_GLOBAL");
		}
	}

	public void setTargetUrl(String targetUrl) {
		putRequest("targetUrl", targetUrl);
	}

	public void setQueryParameter(String queryParameter) {
		putRequest("queryParameter", queryParameter);
	}

	public void setTrafficType(String trafficType) {
		putRequest("trafficType", trafficType);
	}

	@Override
	public boolean needToken() {
		return true;
	}

}
