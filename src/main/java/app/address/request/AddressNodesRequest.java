/*
 * Builds the address-nodes network request from AddressConstants.config, with AddressNodesResult
 * as its result type. Callers add parameters through the setters, which store them with putRequest
 * under the exact keys countryCode and _lang. The overrides turn the login check off and require a
 * token.
 */
package app.address.request;

import com.bralelix.framework.api.pojo.AddressNodesResult;

import app.address.constants.AddressConstants;
import app.api.netscene.BaseNetScene;

public class AddressNodesRequest extends BaseNetScene<AddressNodesResult> {

    public AddressNodesRequest() {
        super(AddressConstants.config);
    }
    @Override
    public boolean checkLogin() {
        return false;
    }

    @Override
    public boolean needToken() {
        return true;
    }

    public void setCountryCode(final String countryCode) {
        putRequest("countryCode", countryCode);
    }

    public void setLang(String lang) {
        putRequest("_lang", lang);
    }

    @Override
    public boolean isResponseTrackToTLog() {
        return true;
    }
}
