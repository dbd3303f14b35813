package app.search.srp.refine.view;

/**
 * Receives the chosen sort group and order from buttons and the popup.
 */
public interface SrpSelectionListener {

    /**
     * 选中了某个排序按钮
     * @param group 排序类型，比如“Default”, "Orders"
     * @param order 升序or降序，代表类型为Price/Default时有升序或者降序的区别
     */
    void onSelect(String group, String order);
}
