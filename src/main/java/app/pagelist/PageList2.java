/*
 * Process-wide holder of three string lists (black, grey, white), created lazily through
 * double-checked locking on a volatile field. The add methods append, and the queries test
 * membership with contains. The lists are plain ArrayLists with no locking of their own, and
 * duplicates are kept.
 */
package app.pagelist;

import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PageList2 {

    public List<String> blackList = new ArrayList<>();
    public List<String> whiteList = new ArrayList<>();
    public List<String> greyList = new ArrayList<>();

    /**
     * volatile lets a thread that sees a non-null value also see the fully built object.
     */
    public static volatile PageList2 instance;

    public static PageList2 getInstance() {
        // The first check skips the lock once created; the second stops two threads that both saw
        // null from creating two instances.
        if (instance == null) {
            synchronized (PageList2.class) {
                if (instance == null) {
                    instance = new PageList2();
                }
            }
        }
        return instance;
    }

    public PageList2() {

    }

    public void addToBlackList(String cls) {
        // No duplicate check; adding the same name twice stores it twice.
        blackList.add(cls);
    }

    public void addToGreyList(String cls) {
        greyList.add(cls);
    }

    public void addToWhiteList(String cls) {
        whiteList.add(cls);
    }

    /**
     * Only blackList is logged; the grey and white lists are not dumped.
     */
    public void dumpPages() {
        Logger.verbose("PageList", "PageList dump");
        if (blackList != null) {
            Logger.verbose("PageList", "blackList：" + blackList.toString());
        }
    }

    public boolean isBlackListed(String cls) {
        // contains compares with equals, so only an exact string matches.
        return blackList.contains(cls);
    }

    public boolean isGreyListed(String cls) {
        return greyList.contains(cls);
    }

    public boolean isWhiteListed(String cls) {
        return whiteList.contains(cls);
    }

    /**
     * True until the first addToWhiteList call.
     */
    public boolean isWhiteListEmpty() {
        return whiteList.isEmpty();
    }
}
