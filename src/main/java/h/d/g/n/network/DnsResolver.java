/*
 * Looks up a host by requesting the DNS rule list from the server on every call and returning the
 * address of each rule whose regular expression matches the whole host name.
 */
package h.d.g.n.network;

import android.text.TextUtils;

import com.bralelix.framework.pojo.DnsList;

import app.image.dns.HttpDnsRemote;
import app.image.decode.IpAddressParser;
import app.api.netscene.BaseNetScene;
import app.util.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Resolves hosts through the HTTP DNS list fetched from the server.
 *
 */
public class DnsResolver implements HttpDnsRemote {

    @Override
    public List<InetAddress> resolveHost(String remoteHost) throws UnknownHostException {
        BaseNetScene<DnsList> scene = new DnsListRequest();

        List<InetAddress> ipAddressList = new ArrayList<>();
        try {
            DnsList dnsList = scene.request();
            if (null != dnsList && null != dnsList.ruleList && dnsList.ruleList.size() > 0) {
                for (DnsList.Dns dns : dnsList.ruleList) {
                    // Rules lacking an ip or a pattern are skipped; matching rules add addresses
                    // in list order, and duplicates are kept.
                    if (TextUtils.isEmpty(dns.ip) || TextUtils.isEmpty(dns.pattern)) {
                        continue;
                    }

                    // Each rule's pattern is a regular expression over the whole host name.
                    if (Pattern.matches(dns.pattern, remoteHost)) {
                        InetAddress inetAddress = IpAddressParser.resolveAddress(remoteHost, dns.ip);
                        if (null != inetAddress) {
                            ipAddressList.add(inetAddress);
                        }
                    }
                }
            }
            Logger.info("NSHttpDns", dnsList.toString());

        } catch (Exception e) {
            // Any exception, including a bad pattern or a null response reaching the toString
            // call, becomes UnknownHostException carrying the original message; no match gives an
            // empty list.
            throw new UnknownHostException(e.getMessage());
        }

        return ipAddressList;
    }
}
