/*
 * Holds the settings a cache store reads: a name, the limit on entries waiting in memory, a
 * default expiry and per-group expiry policies keyed by group name. The store applies the default
 * expiry and any policy whose expires flag is set both when reading an entry and in its periodic
 * cleanup. Both ages are in seconds.
 */
package app.cache2;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CacheConfig {

    public volatile int maxEntries = 0;
    public volatile long defaultExpiry = 0;
    /**
     * Keyed by group name, so adding a second policy for the same group replaces the first.
     */
    public Map<String, GroupPolicy> policies = new HashMap<String, GroupPolicy>();
    public String name;

    public CacheConfig(String name, int maxEntries, long defaultExpiry, long groupMaxAge) {
        this.name = name;
        this.maxEntries = maxEntries;
        this.defaultExpiry = defaultExpiry;
    }

    /**
     * Policies made here have expires set to false, so the store's read check and its cleanup both
     * pass over them.
     */
    public CacheConfig addPolicy(String groupName, long maxAge) {
        GroupPolicy policy = new GroupPolicy(groupName, maxAge);
        this.policies.put(groupName, policy);
        return this;
    }

    public CacheConfig addFlaggedPolicy(String groupName, long maxAge, boolean expires) {
        GroupPolicy policy = new GroupPolicy(groupName, maxAge, expires);
        this.policies.put(groupName, policy);
        return this;
    }

    public Collection<GroupPolicy> getPolicyValues() {
        return policies.values();
    }

    /**
     * Returns the live map, not a copy, so changes made through it change what the store enforces.
     */
    public Map<String, GroupPolicy> getPolicyMap() {
        return policies;
    }

    public int getMaxEntries() {
        return maxEntries;
    }

    public String getName() {
        return name;
    }

    public long getDefaultExpiry() {
        return defaultExpiry;
    }

    /**
     * maxAge is in seconds: the store divides elapsed milliseconds by 1000 before comparing, and
     * the database cleanup multiplies it by 1000.
     */
    public static class GroupPolicy {

        public String group;
        public long maxAge;
        public boolean expires;

        public GroupPolicy(String groupName, long maxAge) {
            this.group = groupName;
            this.maxAge = maxAge;
            this.expires = false;
        }

        public GroupPolicy(String group, long maxAge, boolean expires) {
            this.group = group;
            this.maxAge = maxAge;
            this.expires = expires;
        }
    }

    // The names the app's cache settings use: an expiry time makes the group's entries expire.
    public CacheConfig setExpireTime(String groupName, long maxAge) {
        return addFlaggedPolicy(groupName, maxAge, true);
    }

    public CacheConfig setExpireTimeWithFlag(String groupName, long maxAge, boolean expires) {
        return addFlaggedPolicy(groupName, maxAge, expires);
    }
}
