// Stand-in for the UT analytics SDK (com.ut.mini.UTPageHitHelper): the current page name.
package com.ut.mini;

public class UTPageHitHelper {
    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();
    private volatile String currentPageName;

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public String getCurrentPageName() {
        return currentPageName;
    }

    void setCurrentPageName(String name) {
        currentPageName = name;
    }
}
