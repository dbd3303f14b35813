/*
 * Shows a bottom-anchored dialog that lists share units in a grid and starts a share when a cell
 * is tapped. Callers set the units, message, context and callback before the activity is created.
 * If the units are null or empty, or the message is missing or invalid, onActivityCreated
 * dismisses the dialog at once. Each share reports back through internalCallback, which forwards
 * to the caller's callback and may dismiss the dialog. The shareFinished flag makes a dismissal
 * that comes before any result report a "-4" failure at most once. The snsNames map collects
 * channel names as cells render, and onPause sends them as one exposure event.
 */
package app.share.detail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bralelix.module.share.service.FinishListener;
import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.IShareStatisticProvider;
import com.bralelix.module.share.service.ShareConstants;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.UserInfoUtil;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.IShareUnit;
import com.bralelix.module.share.service.unit.UnitInfo;
import com.oblalio.module.user.service.pojo.UserBaseInfo;

import app.info.DeviceInfo;
import app.region.CountryManager;
import app.share.channel.ShareDialogListener;
import app.share.util.ShareTrackConstants;
import app.track.util.TrackUtil;
import app.util.AndroidUtil;
import app.track.BaseFragment;
import h.d.j.presenter.IdRes2;
import h.d.j.presenter.ShareLayoutIds;
import h.d.j.presenter.ShareResources;
import share.unit.base.BaseShareUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The lifecycle methods together fix the order of work: onCreate sizes the dialog, onViewCreated
 * wires the clicks, onActivityCreated validates and fills the grid, and onPause and onDismiss
 * report the results.
 */
public class MoreShareDialog extends BaseFragment {
    public List<IShareUnit> shareUnits;
    public GridView gridView;
    public ShareUnitAdapter adapter;
    public ShareMessage shareMessage;
    public ShareContext shareContext;
    public IShareCallback shareCallback;
    public FinishListener finishListener;
    /**
     * Set by a success or failure result, or by onDismiss itself, so that the cancel report in
     * onDismiss does not follow a real result.
     */
    public boolean shareFinished;
    /**
     * A value of -1 keeps the theme's width. On a tablet it holds the shorter screen side, for
     * example 1600 on a 1600x2560 screen.
     */
    public int dialogWidth;
    /**
     * Used as a set keyed by channel name, so repeated getView calls for the same channel collapse
     * into one entry.
     */
    public HashMap<String, String> snsNames = new HashMap<>();

    /**
     * Passed to every unit's share call so the dialog sees each result before the caller's
     * callback does.
     */
    public IShareCallback internalCallback = new IShareCallback() {
        @Override
        public void onStartShare(IShareUnit shareUnit, ShareMessage shareMessage) {
            IShareStatisticProvider shareStatisticProvider = internalCallback.getShareStatisticProvider();
            if (shareStatisticProvider != null) {
                // The click statistic uses the dialog's own message, while the forwarded call
                // passes the message the unit supplied.
                shareStatisticProvider.onItemClicked(shareUnit, MoreShareDialog.this.shareMessage);
            }
            if (shareCallback != null) {
                shareCallback.onStartShare(shareUnit, shareMessage);
            }
        }

        @Override
        public void onShareSucceed(IShareUnit shareUnit, ShareMessage shareMessage) {
            // Marked before the dismiss so that onDismiss treats the flow as finished and sends no
            // "-4" report.
            shareFinished = true;
            if (shareCallback != null) {
                shareCallback.onShareSucceed(shareUnit, shareMessage);
            }
            if (shouldDismissWhenFinished() && getFragmentManager() != null) {
                dismissAllowingStateLoss();
            }
        }

        @Override
        public void onShareFailed(IShareUnit shareUnit, ShareMessage shareMessage, String errorCode, String shareResult) {
            // Set before dismissing for the same reason as on success: onDismiss must not report a
            // second failure.
            shareFinished = true;
            if (shareCallback != null) {
                shareCallback.onShareFailed(shareUnit, shareMessage, errorCode, shareResult);
            }
            // The fragment manager check skips the dismiss once the fragment is detached. The
            // success path makes the same check.
            if (shouldDismissWhenFinished() && getFragmentManager() != null) {
                dismissAllowingStateLoss();
            }
        }

        @Override
        public IShareStatisticProvider getShareStatisticProvider() {
            // getPage, getSPM_B, onPause and onStartShare all reach the caller's statistic
            // provider through this delegation.
            return shareCallback.getShareStatisticProvider();
        }

        @Override
        public IShareStatisticProvider getMoreShareStatisticProvider() {
            return shareCallback.getMoreShareStatisticProvider();
        }
    };

    /**
     * With no share context the dialog closes after any result, because the default is true.
     */
    public final boolean shouldDismissWhenFinished() {
        if (shareContext != null) {
            return shareContext.dismissWhenShareFinished;
        }
        return true;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setShareCallback(IShareCallback callback) {
        shareCallback = callback;
    }

    public void setShareContext(ShareContext shareContext) {
        this.shareContext = shareContext;
    }

    public void setShareMessage(ShareMessage shareMessage) {
        this.shareMessage = shareMessage;
    }

    /**
     * Each unit that is a BaseShareUnit gets the same ShareDialogListener built around this
     * dialog. Other IShareUnit types are stored but get no flow handler. Call this before
     * onActivityCreated, which copies the list into the adapter.
     */
    public void setShareUnits(List<IShareUnit> list) {
        shareUnits = list;
        ShareDialogListener shareDialogListener = new ShareDialogListener(this);
        if (list != null) {

            for (IShareUnit shareUnit : list) {
                if (shareUnit instanceof BaseShareUnit) {
                    ((BaseShareUnit) shareUnit).setShareFlowHandler(shareDialogListener);
                }
            }
        }
    }

    @Override
    public Map<String, String> getKvMap() {
        // Builds the base tracking parameters: the business type, the country, and the user id
        // only when user info is present.
        Map<String, String> map = new HashMap<>();
        // 分享对应的业务类型
        map.put("businessType", shareMessage.getBizType());
        map.put("country", CountryManager.getInstance().getCountryCode());
        UserBaseInfo userBaseInfo = UserInfoUtil.getUserInfo();
        if (userBaseInfo != null) {
            map.put("user_id", "" +userBaseInfo.getUserId());
        }
        return map;
    }

    @Override
    public String getSPM_A() {
        return "a1z65";
    }

    @Override
    public String getPage() {
        IShareStatisticProvider shareStatisticProvider = internalCallback.getShareStatisticProvider();
        String page = null;
        if (shareStatisticProvider != null) {
            page = shareStatisticProvider.getPage();
        }
        // Falls back to "PageShare" when there is no provider or when the provider's page is null
        // or empty.
        return TextUtils.isEmpty(page)? "PageShare" : page;
    }

    @Override
    public String getSPM_B() {
        IShareStatisticProvider shareStatisticProvider = internalCallback.getShareStatisticProvider();
        if (shareStatisticProvider != null) {
            return shareStatisticProvider.getSPM_B();
        }
        // This fallback applies only when no provider exists. A null SPM_B from a provider is
        // returned as is, unlike in getPage.
        return "10821108";
    }

    @Override
    public boolean needTrack() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Validates here rather than in onCreate, so a dialog shown without units or with an
        // invalid message closes before any window setup.
        if (shareUnits == null || shareUnits.isEmpty() || shareMessage == null || !shareMessage.isParamsValid()) {
            dismissAllowingStateLoss();
            return;
        }
        // Anchors the window to the bottom, dims what lies behind it, applies the tablet width if
        // one was set, and sets the share animation.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // 设置背景模糊透明度
        layoutParams.dimAmount = 0.55f;
        // Only tablets change the width; on phones the sentinel -1 leaves the theme's value in
        // place.
        if (dialogWidth != -1) {
            layoutParams.width = dialogWidth;
        }
        layoutParams.windowAnimations = ShareResources.dialogAnimation;
        dialogWindow.setAttributes(layoutParams);
        // The adapter is created only after validation, and the grid found in onViewCreated
        // receives it here.
        adapter = new ShareUnitAdapter();
        adapter.replaceUnits(shareUnits);
        gridView.setAdapter(adapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a tablet the shorter side keeps the dialog's width the same in either orientation.
        dialogWidth = DeviceInfo.isTablet() ? Math.min(DeviceInfo.getScreenWidth(), DeviceInfo.getScreenHeight()) : -1;
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the share dialog theme and removes the title bar. The inflated layout comes from
        // onCreateView.
        Dialog dialog = new Dialog(getActivity(), ShareResources.dialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new FrameLayout(getActivity()));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ShareLayoutIds.moreShareDialog, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dismissal with no result yet, such as a tap outside or a back press, is reported to
        // the caller as failure code "-4" with no unit.
        if (!shareFinished) {
            shareFinished = true;
            if (shareCallback != null) {
                shareCallback.onShareFailed(null, shareMessage, "-4", null);
            }
        }
        if (finishListener != null) {
            // Cleared after the call so onFinishDialog runs once even if onDismiss fires again.
            finishListener.onFinishDialog();
            finishListener = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends one exposure event for the channels rendered since the last pause.
        if (!snsNames.isEmpty()) {
            Map<String,String> map = new HashMap<>();
            StringBuffer snsName = new StringBuffer();
            Iterator<String> iterator = snsNames.keySet().iterator();
            // Joins the keys with a trailing comma, for example "a,b,". The order follows HashMap
            // iteration, which is not defined.
            while (iterator.hasNext()) {
                String key = iterator.next();
                snsName.append(key).append(",");
            }
            map.put("snsName",snsName.toString());
            // 分享对应的业务类型
            map.put("businessType", shareMessage.getBizType());
            map.put("country", CountryManager.getInstance().getCountryCode());
            UserBaseInfo userBaseInfo = UserInfoUtil.getUserInfo();
            if (userBaseInfo != null) {
                map.put("user_id", "" +userBaseInfo.getUserId());
            }
            IShareStatisticProvider shareStatisticProvider = internalCallback.getShareStatisticProvider();
            if (shareStatisticProvider != null) {
                // Uses the provider's page and exposure name when a provider exists, otherwise
                // fixed share-page names.
                TrackUtil.trackCustomEvent(shareStatisticProvider.getPage(), shareStatisticProvider.getExposeName(),map);
            } else {
                TrackUtil.trackCustomEvent("share_page","share_page_icon_show",map);
            }
            // Clearing the map means the next pause reports only cells rendered after this one.
            snsNames.clear();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(IdRes2.title);
        gridView = view.findViewById(IdRes2.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IShareUnit shareUnit = adapter.getItem(position);
                if (shareUnit != null && shareUnit.getUnitInfo() != null) {
                    // Marks the unit as launched from this dialog before its share call reads the
                    // unit info.
                    shareUnit.getUnitInfo().setFromMorePage(true);
                }
                if (shareUnit != null) {
                    // A share needs a FragmentActivity. Otherwise the failure is sent with code
                    // "-1" through internalCallback, which also dismisses the dialog when allowed.
                    if (getActivity() instanceof FragmentActivity) {
                        try {
                            // Fills static tracking fields for the tap. Any exception here, such
                            // as null unit info, is swallowed so the share still starts.
                            ShareTrackConstants.clickTime = System.currentTimeMillis();
                            ShareTrackConstants.country = CountryManager.getInstance().getCountryCode();
                            ShareTrackConstants.wifiConnected = AndroidUtil.isWifiConnected(getContext())?"true":"false";
                            ShareTrackConstants.snsName = ShareConstants.getSnsNameByPkgId(shareUnit.getUnitInfo().getPkgId());
                        } catch (Exception e) {

                        }
                        shareUnit.share(getActivity(), shareMessage, shareContext, internalCallback);
                    } else {
                        internalCallback.onShareFailed(null, shareMessage, "-1", null);
                    }
                }
            }
        });
        // Tapping the dismiss area closes the dialog, which leads to the "-4" report in onDismiss
        // if no result has arrived.
        view.findViewById(IdRes2.dismissArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击关闭对话框
                dismissAllowingStateLoss();
            }
        });
    }



    /**
     * Keeps its own copy of the units, so later changes to the caller's list do not reach the grid
     * until replaceUnits runs again.
     */
    public class ShareUnitAdapter extends BaseAdapter {
        public List<IShareUnit> units = new ArrayList<>();

        public void replaceUnits(List<IShareUnit> list) {
            units.clear();
            if (list != null && !list.isEmpty()) {
                units.addAll(list);
            }
            // Tells the grid to redraw, even when the new list is null or empty and the adapter
            // ends up empty.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return units.size();
        }

        @Override
        public IShareUnit getItem(int position) {
            return units.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, so they are not stable across calls to replaceUnits.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a cell and stores its holder in the tag only when there is no recycled
            // view. Recycled views reuse their holder, which avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(ShareLayoutIds.shareUnitItem, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            IShareUnit shareUnit = getItem(position);
            if (shareUnit != null && shareUnit.getUnitInfo() != null) {
                UnitInfo unitInfo = shareUnit.getUnitInfo();
                viewHolder.title.setText(unitInfo.getDisplayName());
                viewHolder.icon.setImageDrawable(unitInfo.getIconDrawable());
                // A side effect of rendering: only channels whose cells are actually drawn are
                // counted in the onPause exposure event.
                snsNames.put(unitInfo.getChannelName(),unitInfo.getChannelName());
            }
            return convertView;
        }

    }

    /**
     * Caches the icon and label views of one grid cell.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView title;

        public ViewHolder(View itemView) {
            icon = itemView.findViewById(IdRes2.icon);
            title = itemView.findViewById(IdRes2.name);
        }
    }
}
