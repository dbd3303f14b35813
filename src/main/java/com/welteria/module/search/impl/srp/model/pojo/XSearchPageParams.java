/*
 * Extends the search page inputs with a mutable string map and a fluent Builder. The Builder
 * creates one instance up front, each setter writes one field and returns the Builder for
 * chaining, and build hands back that same instance.
 */
package com.welteria.module.search.impl.srp.model.pojo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class XSearchPageParams extends SearchPageParams implements Serializable {

    public Map<String, String> extraMap = new HashMap<>();

    /**
     * Merges entries in, overwriting matching keys and keeping the rest; a null map changes
     * nothing. Example: {a:1} merged with {a:2,b:3} gives {a:2,b:3}.
     */
    public void updateExtraMap(Map<String, String> newExtraMap) {
        if(newExtraMap != null) {
            extraMap.putAll(newExtraMap);
        }
    }

    public static class Builder {
        private XSearchPageParams instance;

        public Builder() {
            instance = new XSearchPageParams();
        }

        public Builder query(String query) {
            instance.query = query;
            return this;
        }

        public Builder stdCid(String stdCid) {
            instance.stdCatId = stdCid;
            return this;
        }

        public Builder categoryId(String categoryId) {
            instance.catId = categoryId;
            return this;
        }

        public Builder categoryName(String categoryName) {
            instance.catName = categoryName;
            return this;
        }

        public Builder pageStartTime(long pageStartTime) {
            instance.pageStartTime = pageStartTime;
            return this;
        }

        public Builder pst(String pst) {
            instance.pst = pst;
            return this;
        }

        /**
         * Repeated calls return the same object, so setters called after build still change it.
         */
        public XSearchPageParams build() {
            return instance;
        }

    }
}
