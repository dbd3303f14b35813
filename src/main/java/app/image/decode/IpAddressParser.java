package app.image.decode;

import java.net.InetAddress;

public class IpAddressParser {

    public static InetAddress resolveAddress(String host, String ipAddress) throws Exception {
        InetAddress addrs = null;
        // Strips brackets only when a colon shows the text is IPv6. The result is then parsed
        // as an IPv6 literal.
        if (ipAddress.startsWith("[") && ipAddress.endsWith("]") && ipAddress.indexOf(':') != -1) {
            ipAddress = ipAddress.substring(1, ipAddress.length() - 1);
            return InetAddress.getByAddress(host, InetAddress.getByName(ipAddress).getAddress());
        }

        String[] domains = ipAddress.split("\\.");
        if (domains != null && domains.length > 0) {
            byte[] ipAddrByte = new byte[domains.length];
            int i = 0;
            for (String domain : domains) {
                // Parts above 127 wrap to negative bytes, giving the same bits as the unsigned
                // octet. Non-numeric parts throw NumberFormatException.
                ipAddrByte[i++] = (byte) Integer.parseInt(domain);
            }
            addrs = InetAddress.getByAddress(host, ipAddrByte);
        }

        return addrs;
    }
}
