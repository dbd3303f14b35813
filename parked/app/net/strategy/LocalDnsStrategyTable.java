/*
 * Caches per-host connection strategies built from a system DNS lookup. getStrategies starts at
 * most one background lookup per host, tracked in pendingLookups under a per-host lock object, and
 * waits up to 500 ms for it. resolveInBackground fills strategies and then wakes the waiters. An
 * empty-list sentinel marks hosts with no usable IP, or whose entries were all removed, so later
 * calls return empty without a new lookup. removeStrategy drops a strategy after a failed
 * connection.
 */
package app.net.strategy;

import android.text.TextUtils;

import anet.channel.strategy.ConnProtocol;
import anet.channel.strategy.IPConnStrategy;
import anet.channel.util.ALog;

import app.net.strategy.config.HostConfig;
import app.net.strategy.util.HostUtils;
import app.net.strategy.util.TaskExecutor;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class LocalDnsStrategyTable {

    /**
     * An absent key means not yet resolved, or that the lookup threw; the shared
     * Collections.emptyList() instance means resolved but nothing usable.
     */
    public final ConcurrentHashMap<String, List<IPConnStrategy>> strategies = new ConcurrentHashMap<>();
    /**
     * Maps host to the object its waiters block on; every access synchronizes on this map because
     * HashMap is not thread-safe.
     */
    public final HashMap<String, Object> pendingLookups = new HashMap<>();

    /**
     * Acts only on failed events, and matches entries by reference, not equals.
     */
    public void removeStrategy(String host, TrackPage strategy, ConnEvent event) {
        if (!event.success && !TextUtils.isEmpty(host)) {
            List<IPConnStrategy> list = strategies.get(host);
            // Skips the sentinel so the shared immutable list is never iterated for removal.
            if (list != null && list != Collections.emptyList()) {
                Iterator<IPConnStrategy> it = list.iterator();
                while (it.hasNext()) {
                    if (it.next() == strategy) {
                        it.remove();
                    }
                }
                if (list.isEmpty()) {
                    // Swaps in the sentinel so getStrategies returns empty without starting a
                    // fresh lookup.
                    strategies.put(host, Collections.emptyList());
                }
            }
        }
    }

    public List getStrategies(String host) {
        if (TextUtils.isEmpty(host) || !HostUtils.isValidHost(host) || HostConfig.getReservedHost().equalsIgnoreCase(host)) {
            return Collections.emptyList();
        }
        if (ALog.g(1)) {
            ALog.c("awcn.LocalDnsStrategyTable", "try resolve ip with local dns", null, "host", host);
        }

        Object lock = null;

        // This check runs without the lock, so two callers can both pass it; the inner containsKey
        // ensures only one lookup is submitted per host.
        if (!strategies.containsKey(host)) {
            synchronized (pendingLookups) {
                if (!pendingLookups.containsKey(host)) {
                    lock = new Object();
                    pendingLookups.put(host, lock);
                    resolveInBackground(host, lock);
                } else {
                    lock = pendingLookups.get(host);
                }
            }
            // Wait at most 500 ms for the background lookup to finish
            if (lock != null) {
                try {
                    synchronized (lock) {
                        // Returns on notifyAll or after the timeout; either way the map is read
                        // next, and it may still hold nothing.
                        lock.wait(500);
                    }
                } catch (InterruptedException ignored) {}
            }
        }

        List<IPConnStrategy> list = strategies.get(host);
        // Null means the lookup has not finished or threw an exception.
        if (list == null || list == Collections.emptyList()) {
            return Collections.emptyList();
        }
        // A copy, so callers cannot change the cached list and later removals do not disturb their
        // iteration.
        return new ArrayList<>(list);
    }

    public final void resolveInBackground(final String host, final Object lock) {
        TaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress address = InetAddress.getByName(host);
                    String ip = address.getHostAddress();
                    if (HostUtils.isIpAddress(ip)) {
                        ConnProtocol protocol = ProtocolRegistry.getInstance().getProtocol(host);
                        List<IPConnStrategy> list = new LinkedList<>();
                        // For example, a registered protocol "http" with a non-empty publicKey
                        // still gets port 443.
                        if (protocol != null) {
                            // Secure protocols or ones with a public key use port 443
                            list.add(IPConnStrategy.create(ip, 
                                (protocol.protocol.equalsIgnoreCase("https") || !TextUtils.isEmpty(protocol.publicKey)) ? 443 : 80,
                                protocol, 0, 0, 1, 45000));
                            strategies.put(host, list);
                        } else {
                            // With no registered protocol, two candidates are offered for the same
                            // IP: plain HTTP on 80 and HTTPS on 443.
                            list.add(IPConnStrategy.create(ip, 80, ConnProtocol.HTTP, 0, 0, 0, 0));
                            list.add(IPConnStrategy.create(ip, 443, ConnProtocol.HTTPS, 0, 0, 0, 0));
                            strategies.put(host, list);
                        }
                        if (ALog.g(1)) {
                            ALog.c("awcn.LocalDnsStrategyTable", "resolve ip by local dns", null, "host", host, "ip", ip);
                        }
                    } else {
                        // A non-IP result is cached as the sentinel, so this host is not looked up
                        // again.
                        strategies.put(host, Collections.emptyList());
                    }
                } catch (Exception e) {
                    // No entry is written here, so the next getStrategies call retries the lookup.
                    if (ALog.g(1)) {
                        ALog.c("awcn.LocalDnsStrategyTable", "resolve ip by local dns failed", null, "host", host);
                    }
                } finally {
                    // The pending entry is removed before waiters are woken, so a caller that
                    // still finds no entry can start a new lookup.
                    synchronized (pendingLookups) {
                        pendingLookups.remove(host);
                    }
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            }
        });
    }
}
