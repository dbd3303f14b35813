/*
 * Draws one sort bar button, a title with an arrow icon, and turns taps into sort selections.
 * bindGroup must run before any click, because it sets the current group that onClick reads. For a
 * price group, bindGroup also builds the options popup that onClick toggles. Other groups go
 * through notifySelection, which picks the option to request and reports its sort type and order
 * to the listener. Popup choices reach the same listener after the popup is hidden.
 */
package app.search.srp.refine.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.search.databinding.TabBinding;

import java.util.ArrayList;
import java.util.List;

public class SrpRefineSortView extends LinearLayout implements View.OnClickListener {
    public TabBinding binding;
    public Activity activity;
    public SrpRefinePopup popup;
    public SrpRefineGroup currentGroup;
    public SrpSelectionListener listener;

    /**
     * The view registers itself as its own click listener, so a tap anywhere on the button reaches
     * onClick.
     */
    public SrpRefineSortView(Activity context, SrpSelectionListener listener) {
        super(context);

        initView(context);
        setOnClickListener(this);
        this.activity = context;
        this.listener = listener;
    }

    public void bindGroup(List<SrpRefineGroup> groups, SrpRefineGroup selected, boolean shouldHideDefault) {
        this.currentGroup = selected;

        binding.title.setText(selected.getDisplayName());
        // Exactly one branch runs, checking default first, then price, then orders.
        // SrpTppRefineParser sets these flags from distinct sortType values, so at most one is
        // true for parsed groups.
        if (selected.exclusive) {
            updateSortState(selected);
        } else if (selected.priceSort) {
            showPopup(groups, selected, shouldHideDefault);
        } else if (selected.ordersSort) {
            hideArrow(selected);
        }
    }

    /**
     * Flattens the options of every group except orders groups, groups without options, and
     * default groups when confused is true. For example, default(2), price(2) and orders(1) with
     * confused true yield the 2 price options.
     */
    public final void showPopup(List<SrpRefineGroup> groups, SrpRefineGroup selected, boolean confused) {
        List<SrpRefineOption> options = new ArrayList<>();
        for (SrpRefineGroup group : groups) {
            if (group.ordersSort) {
                continue;
            }
            if (group.exclusive && confused) {
                continue;
            }
            if (group.options == null || group.options.size() == 0) {
                continue;
            }
            options.addAll(group.options);
        }

        // Reads the first option of the selected group, so a price group bound here needs at least
        // one option.
        boolean selectPrice = selected.options.get(0).selected;
        // The popup is created once and reused. Its inner listener hides it first, then forwards
        // to whatever listener field is set at that moment.
        if (popup == null) {
            popup = new SrpRefinePopup(this, activity, new SrpSelectionListener() {
                @Override
                public void onSelect(String group, String order) {
                    popup.dismiss2();//隐藏popup
                    if (listener == null) {
                        return;
                    }
                    listener.onSelect(group, order);
                }
            });
        }
        // The callbacks are replaced on every bind, keeping the icon's selected state in step with
        // popup visibility.
        popup.setListener(new SrpRefinePopup.PopupCallback() {
            @Override
            public void onShow() {
                binding.icon.setSelected(true);
            }

            @Override
            public void onDismiss() {
                binding.icon.setSelected(false);
            }
        });
        popup.setItems(options);
    }

    /**
     * Hides the icon no matter which group is passed.
     */
    public final void hideArrow(SrpRefineGroup selected) {
        binding.icon.setVisibility(GONE);
    }

    public final void updateSortState(SrpRefineGroup selected) {
        boolean hasSelected = false;
        for (int i = 0; i < selected.options.size(); i++) {
            SrpRefineOption option = selected.options.get(i);
            hasSelected = hasSelected || option.selected;
            if (option.selected) {
                boolean asc = TextUtils.equals(option.sortOrder, "asc");
            }
        }
    }

    /**
     * Does nothing before a popup exists. Otherwise it dismisses without animation, but only when
     * the popup is showing or still animating.
     */
    public void dismissPopup() {
        if (popup == null) {
            return;
        }
        if (popup.isShowing() || popup.isAnimating()) {
            popup.dismissImmediately();
        }
    }

    public final void initView(Context context) {
        binding = TabBinding.inflate(LayoutInflater.from(context), this, true);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * This and isOrdersGroup read currentGroup, so both need bindGroup to have run first.
     */
    public boolean isPriceGroup() {
        return currentGroup.priceSort;
    }

    public boolean isOrdersGroup() {
        return currentGroup.ordersSort;
    }

    //非价格类排序按钮被点击时通知选择结果
    public final void notifySelection() {
        // Nothing is reported without a bound group, a listener, or at least one option.
        if (currentGroup == null || listener == null) {
            return;
        }
        if (currentGroup.options == null || currentGroup.options.size() == 0) {
            return;
        }
        boolean shouldNotify = false;
        SrpRefineOption option = null;
        // With one option, a tap on an unselected option requests that option. Tapping an already
        // selected one sends an empty group and order, but only for an orders group; otherwise
        // nothing is sent.
        if (currentGroup.options.size() == 1) {//只显示一个按钮
            if (currentGroup.options.get(0).selected) {
                shouldNotify = isOrdersGroup();
            } else {//选择另一项
                shouldNotify = true;//需要触发刷新
                option = currentGroup.options.get(0);//返回他自己
            }
        } else if (currentGroup.options.size() == 2) {//显示两个按钮
            // With two options, the selection toggles to the other slot. Index 0 becomes
            // (0+1)%2=1, and index 1 becomes 0. If none is selected, index stays -1 and (-1+1)%2=0
            // picks the first.
            int index = -1;
            for (int i = 0; i < currentGroup.options.size(); i++) {
                if (currentGroup.options.get(i).selected) {
                    index = i;
                    break;
                }
            }
            int newSelectIndex = (index + 1) % 2;//只有两个位置，选择不同的位置
            option = currentGroup.options.get(newSelectIndex);
        }
        // For three or more options, option stays null and shouldNotify stays false, so nothing is
        // reported.
        if (option != null) {
            listener.onSelect(currentGroup.sortType, option.sortOrder);
        } else if (shouldNotify) {
            listener.onSelect("", "");//没有选项时触发一次刷新
        }
    }

    @Override
    public void onClick(View v) {
        // A price group toggles the popup built in bindGroup and ignores taps while it is
        // animating. Every other group reports a selection instead.
        if (isPriceGroup()) {
            if (popup.isAnimating()) {
                return;
            }
            if (popup.isShowing()) {
                popup.dismiss2();
            } else {
                popup.show();
            }
        } else {
            notifySelection();
        }
    }

    public void setMaxWidth(int width) {
        // A zero or negative width is ignored, and the title keeps its previous maximum width.
        if (width <= 0) {
            return;
        }
        binding.title.setMaxWidth(width);
    }

    /**
     * Drives the same icon selected state that the popup's show and dismiss callbacks set.
     */
    public void setOpen(boolean open) {
        binding.icon.setSelected(open);
    }
}
