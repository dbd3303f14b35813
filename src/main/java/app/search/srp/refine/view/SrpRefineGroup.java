/*
 * Models one sort button of the sort bar: its options, which kind of sort it is, and the text to
 * show.
 */
package app.search.srp.refine.view;

import android.text.TextUtils;

import java.util.List;

public class SrpRefineGroup {

    public List<SrpRefineOption> options;//屏幕显示的选项
    public boolean ordersSort;
    public boolean priceSort;
    public boolean exclusive = false;
    public String sortType;
    public String displayText;

    /**
     * Falls back to sortType when displayText is null or empty; for example, displayText "" with
     * sortType "price" gives "price".
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(displayText)) {
            return displayText;
        }
        return sortType;
    }
}
