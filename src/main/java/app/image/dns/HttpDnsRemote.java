package app.image.dns;

import java.net.InetAddress;
import java.util.List;

/**
 * Pluggable resolver that DnsCacheManager calls for HTTP-DNS addresses; it may throw.
 */
public interface HttpDnsRemote {
    List<InetAddress> resolveHost(String host) throws Exception;
}
