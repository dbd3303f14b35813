/*
 * Holds a static lookup from search parameter names to the keys used in search requests, filled
 * once when the class loads. Several names share a key: keywords, q and query all map to q. Most
 * short keys map to themselves, so either form finds an entry.
 */
package app.search.params;

import java.util.HashMap;

import app.api.netscene.BaseNetScene;

public class SearchParamAliases<T> extends BaseNetScene<T> {

    /**
     * Public, mutable and shared by all users; a name not listed here returns null from get.
     */
    public static HashMap<String, String> aliasMap = new HashMap<>();

    static {
        aliasMap.put("searchProperties", "p");
        aliasMap.put("cateId", "cid");
        aliasMap.put("keywords", "q");
        aliasMap.put("companyId", "cpid");
        aliasMap.put("storeNo", "stid");
        aliasMap.put("sellerAdminSeq", "amId");
        aliasMap.put("q", "q");
        aliasMap.put("query", "q");
        aliasMap.put("cid", "cid");
        aliasMap.put("maxp", "maxp");
        aliasMap.put("minp", "minp");
        aliasMap.put("os", "os");
        aliasMap.put("ms", "ms");
        aliasMap.put("bs", "bs");
        aliasMap.put("sc", "sc");
        aliasMap.put("rtl", "rtl");
        aliasMap.put("shpt_co", "shpt_co");
        aliasMap.put("shpt_pr", "shpt_pr");
        aliasMap.put("shpt_ci", "shpt_ci");
        aliasMap.put("shpf_co", "shpf_co");
        aliasMap.put("shpf_pr", "shpf_pr");
        aliasMap.put("shpf_ci", "shpf_ci");
        aliasMap.put("dat", "dat");
        aliasMap.put("egt", "egt");
        aliasMap.put("st", "st");
        aliasMap.put("p", "p");
        aliasMap.put("pop", "pop");
        aliasMap.put("s1", "s1");
        aliasMap.put("f", "f");
        aliasMap.put("af_only", "af_only");
        // Unlike most entries, these two change the name: groupId becomes groupIds and spuId
        // becomes spu.
        aliasMap.put("groupId", "groupIds");
        aliasMap.put("ig_spu", "ig_spu");
        aliasMap.put("_lang", "_lang");
        aliasMap.put("spuId", "spu");
    }

    /**
     * The constructor is protected, so only subclasses can create instances, and each passes null
     * to BaseNetScene.
     */
    protected SearchParamAliases() {
        super(null);
    }
}
