/*
 * Names the server call whose result is parsed into a DnsList; the four fixed arguments go to
 * BaseNetScene, and both overrides return false for every request.
 */
package h.d.g.n.network;

import com.bralelix.framework.pojo.DnsList;

import app.api.netscene.BaseNetScene;

/**
 * Query the HTTP DNS address from the server
 *
 */
public class DnsListRequest extends BaseNetScene<DnsList > {
    public static final String[] requestArgs = new String[]{"edgednslookup",
            "dnslookup.listAkamaiEdgeIp", "100", "POST"};

    public DnsListRequest() {
        super(requestArgs);
    }

    @Override
    public boolean checkLogin() {
        return false;
    }

    @Override
    public boolean needToken() {
        return false;
    }
}
