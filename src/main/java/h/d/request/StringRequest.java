/*
 * Network request typed to String that passes the API name as both name arguments and copies every
 * parameter entry into the request. One flag drives both login checks and token needs, and mocking
 * is off.
 */
package h.d.request;

import app.api.netscene.BaseNetScene;

import java.util.Map;

public class StringRequest extends BaseNetScene<String> {

    public boolean loginRequired = true;

    public StringRequest(String apiName, String version, String responseTree, boolean loginRequired, Map<String, String> params) {
        super(apiName, apiName, version, responseTree);
        // A null map adds no parameters.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                this.putRequest(entry.getKey(), entry.getValue());
            }
        }
        this.loginRequired = loginRequired;
    }

    @Override
    public boolean checkLogin() {
        return this.loginRequired;
    }

    @Override
    public boolean needToken() {
        return this.loginRequired;
    }

    @Override
    public boolean isMock() {
        return false;
    }
}
