/*
 * Contract for a closable store of named strings, listable as CacheEntry objects.
 */
package app.storage2;

import java.util.ArrayList;

public interface CacheStore {

    void close();

    String resolve(String name,String value);

    String fetch(String name);

    ArrayList<CacheEntry> entries();

}
