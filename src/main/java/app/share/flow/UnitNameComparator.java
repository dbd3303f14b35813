/*
 * Orders share units by display name, using a Collator for the app's locale, for sorting lists of
 * units for display.
 */
package app.share.flow;

import com.bralelix.module.share.service.unit.IShareUnit;
import com.bralelix.module.share.service.unit.UnitInfo;

import java.text.Collator;
import java.util.Comparator;

import app.base.AppGlobals;

/**
 * 模块名称比较器
 */
public class UnitNameComparator implements Comparator<IShareUnit> {
    /**
     * Built from the configuration locale when the comparator is created, so a later locale change
     * is not seen.
     */
    public final Collator collator;

    public UnitNameComparator() {
        collator = Collator.getInstance(AppGlobals.getAppContext().getResources().getConfiguration().locale);
    }

    @Override
    public int compare(IShareUnit left, IShareUnit right) {
        // A null unit or a null UnitInfo counts the same as a null display name.
        UnitInfo leftUnitInfo = null == left ? null : left.getUnitInfo();
        UnitInfo rightUnitInfo = null == right ? null : right.getUnitInfo();

        String leftName = null == leftUnitInfo ? null : leftUnitInfo.getDisplayName();
        String rightName = null == rightUnitInfo ? null : rightUnitInfo.getDisplayName();

        // Missing names sort after present ones. For example, "b", null and "a" sort to "a", "b",
        // null.
        if (null == leftName) {
            if (null == rightName) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (null == rightName) {
                return -1;
            } else {
                return collator.compare(leftName, rightName);
            }
        }
    }
}
