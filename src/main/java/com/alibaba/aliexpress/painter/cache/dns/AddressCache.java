/*
 * Caches resolved addresses per host and per resolution source in an LRU map. put stamps each
 * record with an expiry of now plus the cache's TTL, and getAddresses returns the addresses only
 * while that time has not passed. Expired records stay until they are evicted, cleared or
 * overwritten.
 */
package com.alibaba.aliexpress.painter.cache.dns;

import androidx.collection.LruCache;

import java.net.InetAddress;

public class AddressCache {
    public final long ttlMillis;
    public final LruCache<CacheKey, DnsRecord> cache;

    public static class DnsRecord {
        public final InetAddress[] addresses;
        public final long expireTimeMillis;

        public DnsRecord(InetAddress[] addresses, long ttlMillis) {
            this.addresses = addresses;
            this.expireTimeMillis = System.currentTimeMillis() + ttlMillis;
        }
    }

    public static class CacheKey {
        public final String host;
        public final From from;

        public CacheKey(String host, From from) {
            this.host = host;
            this.from = from;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CacheKey)) return false;
            CacheKey cacheKey = (CacheKey) o;
            if (host != null ? !host.equals(cacheKey.host) : cacheKey.host != null)
                return false;
            // The same host resolved by httpdns and by lookup gives two separate entries.
            return from == cacheKey.from;
        }

        @Override
        public int hashCode() {
            int result = host != null ? host.hashCode() : 0;
            result = 31 * result + (from != null ? from.hashCode() : 0);
            return result;
        }
    }

    public enum From {
        httpdns,
        lookup
    }

    public AddressCache(long ttlMillis) {
        // Capacity counts entries, not bytes, so the seventeenth distinct key evicts the least
        // recently used one.
        this.cache = new LruCache<>(16);
        // A zero or negative TTL falls back to 300000 ms, five minutes.
        this.ttlMillis = ttlMillis > 0 ? ttlMillis : 300000;
    }

    public void clear() {
        cache.evictAll();
    }

    public InetAddress[] getAddresses(String host, From from) {
        DnsRecord hit = cache.get(new CacheKey(host, from));
        // A record is valid up to and including its expiry millisecond; a miss and a stale hit
        // both return null.
        if (hit != null && hit.expireTimeMillis >= System.currentTimeMillis())
            return hit.addresses;
        return null;
    }

    public void put(String host,From from, InetAddress[] addresses) {
        cache.put(new CacheKey(host,  from), new DnsRecord(addresses, ttlMillis));
    }
}
