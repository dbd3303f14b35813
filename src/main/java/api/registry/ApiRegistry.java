/*
 * Maps lowercased type keys to view holder factories; register fills the map and findHandler reads
 * it.
 */
package api.registry;

import app.payment.floor.holder.ViewHolderFactory2;

import java.util.LinkedHashMap;

public class ApiRegistry {

    public LinkedHashMap<String, ViewHolderFactory2> handlers = new LinkedHashMap<>();

    /**
     * Example: findHandler("Card") looks up "native$card", which matches register("native$Card",
     * f) but not register("Card", f).
     */
    public ViewHolderFactory2 findHandler(String type) {

        // Types without the "native$" prefix are looked up with it added
        String key = type;
        if (type != null && !type.startsWith("native$")) {
            key = "native$" + type;
        }

        return handlers.get(key.toLowerCase());
    }

    public void register(String type, ViewHolderFactory2 handler) {
        handlers.put(type.toLowerCase(), handler);
    }
}
