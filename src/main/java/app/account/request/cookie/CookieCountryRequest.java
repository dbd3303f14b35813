/*
 * Declares a POST call, version 1.0, to the geo-IP cookie-country endpoint. Its result is typed as
 * CookieCountryResult.
 */
package app.account.request.cookie;

import com.welteria.module.myaccount.gdpr.pojo.CookieCountryResult;

import app.api.netscene.BaseNetScene;

public final class CookieCountryRequest extends BaseNetScene<CookieCountryResult> {
  public CookieCountryRequest() {
    super(
        "mtop.aliexpress.geoip.in.cookiecountry.get",
        "mtop.aliexpress.geoip.in.cookiecountry.get",
        "1.0",
        "POST"
    );
  }
}
