package com.bralelix.framework.pojo;

import java.util.List;

/**
 * The HTTP-DNS answer: for each host pattern, the address to use.
 */
public class DnsList {
    public List<Dns> ruleList;

    public static class Dns {
        public String pattern;
        public String ip;

        @Override
        public String toString() {
            // Each rule prints as pattern=ip.
            return pattern + "=" + ip;
        }
    }

    @Override
    public String toString() {
        // The list prints through List.toString, as "DnsList[pattern=ip, ...]". A null list prints
        // as "DnsListnull".
        return "DnsList" + ruleList;
    }
}
