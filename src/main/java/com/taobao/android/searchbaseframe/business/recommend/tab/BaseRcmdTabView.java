/*
 * Renders the recommendation tab bar as a TabLayout whose tabs show either a coloured title or an
 * icon loaded by Phenix. After the presenter calls setupWithViewPager, replaceAllWithCustomTabs
 * gives each tab that has a TabBean a CustomTabHolder, stored as the tab's tag and used as its
 * custom view. Selection callbacks then flip the bean's isSelected flag, remember its param and
 * redraw the holder in the matching colour or image. Beans are always looked up through the
 * presenter by tab position.
 */
package com.taobao.android.searchbaseframe.business.recommend.tab;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.R;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.uikit.TabLayout;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class BaseRcmdTabView extends AbsView<TabLayout, IBaseRcmdTabPresenter> implements IBaseRcmdTabView, TabLayout.OnTabSelectedListener {
    private static final String LOG_TAG = "MySrpTabView";

    @Nullable
    public String mCurrentTabParam;
    public int mNormalTabColor;
    public int mSelectedTabColor;
    public TabLayout mTabLayout;

    @Override
    public TabLayout createView(Context context, ViewGroup parent) {
        mNormalTabColor = context.getResources().getColor(R.color.libsf_black);
        mSelectedTabColor = context.getResources().getColor(R.color.libsf_tab_selected);
        // Inflated without attaching, so the caller places the returned view itself.
        mTabLayout = (TabLayout) LayoutInflater.from(context).inflate(R.layout.libsf_rcmd_tab, parent, false);
        return mTabLayout;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TabBean tabBean = getPresenter().getTabBean(tab);
        if (tabBean == null){
            getCore().log().e(LOG_TAG, "onTabSelected: fail to get tab bean");
            return;
        }

        // 1. 设置工作标签，单页业务关键变量
        tabBean.isSelected = true;
        mCurrentTabParam = tabBean.param;

        TextUtils.isEmpty(tabBean.bizName);

        // 2. 如果外部没有替换图标，框架点击后替换默认图标
        CustomTabHolder tabHolder = (CustomTabHolder) tab.getTag();
        // A tab selected before replaceAllWithCustomTabs has no holder tag yet, so only the flag
        // and param change. replaceAllWithCustomTabs later reads isSelected to pick that tab's
        // colour.
        if(tabHolder == null) {
            return;
        }

        // Any showType other than text goes through the image path, which still shows the title
        // first.
        if ("text".equals(tabBean.showType)) {
            tabHolder.showText(tabBean.showText, mSelectedTabColor);
        } else {
            handleImageTab(tabBean, tabHolder);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TabBean tabBean = getPresenter().getTabBean(tab);
        if(tabBean == null){
            getCore().log().e(LOG_TAG, "onTabUnselected: fail to get tab bean");
            return;
        }

        tabBean.isSelected = false;
        CustomTabHolder tabHolder = (CustomTabHolder) tab.getTag();
        if(tabHolder == null) {
            return;
        }

        if ("text".equals(tabBean.showType)) {
            tabHolder.showText(tabBean.showText, mNormalTabColor);
        } else {
            handleImageTab(tabBean, tabHolder);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, boolean full) {
        TabLayout tabLayout = getView();
        // When full is false, the tab mode set by the layout is left unchanged.
        if (full) {
            // 0: 可滚动模式
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void replaceAllWithCustomTabs() {
        LayoutInflater inflater = LayoutInflater.from(mTabLayout.getContext());
        if(inflater == null){
            return;
        }

        // Tabs with no bean keep their default view and get no tag, so selection callbacks for
        // them stop at the holder check.
        for(int i=0; i<mTabLayout.getTabCount(); ++i){
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if(tab == null) {
                continue;
            }

            TabBean tabBean = getPresenter().getTabBean(tab);
            if (tabBean == null) {
                continue;
            }

            CustomTabHolder tabHolder = new CustomTabHolder(inflater);
            tab.setTag(tabHolder);
            tab.setCustomView(tabHolder.mCustomView);

            // Unlike the selection callbacks, only showType img takes the image path here; any
            // other value, null included, shows text.
            if ("img".equals(tabBean.showType)) {
                handleImageTab(tabBean, tabHolder);
            } else {
                // 2.2 处理文字模式
                tabHolder.showText(tabBean.showText, tabBean.isSelected ? mSelectedTabColor : mNormalTabColor);
            }
        }
    }

    /**
     * Shows the title in the state colour, then starts loading the icon for the current state. If
     * there is no URL for that state, the tab stays as text. Once the icon arrives, showIcon hides
     * the title.
     */
    private void handleImageTab(@NonNull TabBean tabBean, @NonNull CustomTabHolder tabHolder) {
        // 1 先显示文字
        String imageUrl;
        tabHolder.showText(tabBean.showText, tabBean.isSelected ? mSelectedTabColor : mNormalTabColor);

        // 2 按选中状态取图标地址
        imageUrl = tabBean.isSelected ? tabBean.activeImage : tabBean.normalImage;
        if (TextUtils.isEmpty(imageUrl)){
            return;
        }

        // 3 加载图标
        tabHolder.loadIcon(imageUrl);
    }

    public String getCurrentTabParam() {
        // Never returns null: it gives an empty string until a tab has been selected.
        if (mCurrentTabParam == null) {
            return "";
        } else {
            return mCurrentTabParam;
        }
    }

    @Override
    public void hide() {
        mTabLayout.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        mTabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTabMinWidth(int tabMinWidth) {
        TabLayout tabLayout = getView();
        // Before createView the layout is null and the width is ignored.
        if(tabLayout != null){
            tabLayout.setTabMinWidth(tabMinWidth);
        }
    }

    @Override
    public TabLayout getView() {
        return mTabLayout;
    }

    /**
     * Holds one tab's custom view with its title and icon children, plus the pending image request
     * so a newer load can cancel an older one.
     */
    public static class CustomTabHolder {
        public FrameLayout mCustomView;
        public ImageView mCustomIcon;
        public TextView mCustomTitle;

        public PhenixTicket mPhenixTicket;

        public CustomTabHolder(LayoutInflater inflater){
            // Inflated without a parent, before being set as a tab's custom view.
            mCustomView = (FrameLayout)inflater.inflate(R.layout.libsf_custom_tab, null);
            mCustomTitle = (TextView) mCustomView.findViewById(R.id.libsf_tab_text);
            mCustomIcon = (ImageView) mCustomView.findViewById(R.id.libsf_tab_icon);
        }

        public void loadIcon(String imageUrl){
            // 1 取消之前的IMG拉取任务(如果存在)
            if(mPhenixTicket != null && !mPhenixTicket.isDone()){
                // Stops an earlier image for the other state from arriving after this one and
                // replacing it.
                mPhenixTicket.cancel();
            }
            // Only a final, non-null drawable is shown, and intermediate results are skipped. The
            // ticket is then marked done, so the next loadIcon will not try to cancel it.
            mPhenixTicket = Phenix.instance().load(imageUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    Drawable drawable = succPhenixEvent.getDrawable();
                    if (drawable != null && !succPhenixEvent.isIntermediate()) {
                        showIcon(drawable);
                    }
                    PhenixTicket ticket = succPhenixEvent.getTicket();
                    if(ticket != null && !ticket.isDone()){
                        ticket.setDone(true);
                    }
                    return true;
                }
            }).fetch();
        }

        public void showIcon(Drawable drawable) {
            // The icon replaces the title, while showText makes the title visible again but does
            // not hide the icon.
            if (mCustomIcon != null) {
                mCustomIcon.setImageDrawable(drawable);
                mCustomIcon.setVisibility(View.VISIBLE);
            }
            if (mCustomTitle != null) {
                mCustomTitle.setVisibility(View.GONE);
            }
        }

        public void showText(String title, int color) {
            if (mCustomTitle != null) {
                mCustomTitle.setText(title);
                mCustomTitle.setTextColor(color);
                mCustomTitle.setVisibility(View.VISIBLE);
            }
        }
    }
}
