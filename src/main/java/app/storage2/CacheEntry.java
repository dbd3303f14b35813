/*
 * Key/value pair stamped with its creation time in milliseconds; entries sort oldest first, and
 * equal stamps compare as 0.
 */
package app.storage2;

public class CacheEntry implements Comparable<CacheEntry> {

    public String key;
    public String value;
    public long timestamp;

    public CacheEntry(String key,String value){
        this.key=key;
        this.value=value;
        this.timestamp=System.currentTimeMillis();
    }

    @Override
    public int compareTo(CacheEntry another) {
        return timestamp>another.timestamp?1:(timestamp<another.timestamp?-1:0);
    }

}
