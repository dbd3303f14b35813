package com.alibaba.aliexpress.gundam.ocean;

import app.wua.PriorityItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Table of the addresses (with priorities) to try for a gateway host, filled from the DNS
 * strategy; hosts without entries are sent to their own name. A host that fails drops behind the
 * others until it succeeds again.
 */
public class GdmDnsDispatcher {
    public interface Listener {
    }

    private static final GdmDnsDispatcher INSTANCE = new GdmDnsDispatcher();

    private final Map<String, List<PriorityItem>> items = new HashMap<>();
    private final Map<String, Boolean> hostState = new HashMap<>();
    private Listener listener;
    private String apiIp;
    private String mtopIp;

    public static GdmDnsDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void setPriorityItems(String host, List<PriorityItem> list) {
        // Stores a copy, so later changes to the caller's list do not reach the table; a null list
        // throws NullPointerException.
        items.put(host, new ArrayList<>(list));
    }

    /** The addresses for the host, best first (failed ones last), or null when there are none. */
    public synchronized LinkedList<PriorityItem> getPriorityItems(String host) {
        List<PriorityItem> list = items.get(host);
        if (list == null || list.isEmpty()) {
            return null;
        }
        // A fresh list on each call, so callers may remove items from it without touching the
        // table.
        LinkedList<PriorityItem> sorted = new LinkedList<>(list);
        Collections.sort(sorted);
        LinkedList<PriorityItem> failed = new LinkedList<>();
        for (PriorityItem item : sorted) {
            // Only hosts last reported as failed move back; a host with no recorded state counts
            // as good.
            if (Boolean.FALSE.equals(hostState.get(item.name))) {
                failed.add(item);
            }
        }
        // Failed items go to the end in their sorted order, e.g. sorted [a, b, c] with b failed
        // gives [a, c, b].
        sorted.removeAll(failed);
        sorted.addAll(failed);
        return sorted;
    }

    public synchronized void updateHostState(String host, boolean ok) {
        if (host != null) {
            // The latest report wins, so one success after a failure gives the host its sorted
            // place back; a null host is ignored.
            hostState.put(host, ok);
        }
    }

    /** All addresses known, for the ip header. */
    public synchronized List<String> getIpList() {
        // Order across hosts follows HashMap iteration and is unspecified; an address listed for
        // two hosts appears twice.
        List<String> ips = new ArrayList<>();
        for (List<PriorityItem> list : items.values()) {
            for (PriorityItem item : list) {
                ips.add(item.name);
            }
        }
        return ips;
    }

    public synchronized String getApiIp() {
        return apiIp;
    }

    public synchronized void setApiIp(String apiIp) {
        this.apiIp = apiIp;
    }

    public synchronized String getMtopIp() {
        return mtopIp;
    }

    public synchronized void setMtopIp(String mtopIp) {
        this.mtopIp = mtopIp;
    }

    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }
}
