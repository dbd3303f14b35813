/*
 * Shows a share panel as a dialog, with share channels split across two horizontal lists and an
 * optional benefits panel, and reports the outcome to a caller-supplied callback. Callers hand
 * over the message, context, units and listeners through the setters before the dialog is shown.
 * The lifecycle then runs in order: onCreate picks a width, onViewCreated binds views, and
 * onActivityCreated checks the inputs, sizes the window, fills the lists and binds benefit data,
 * taken from the message or fetched. A tapped unit shares through internalShareCallback, which
 * records that a result arrived, tracks it, forwards it and may dismiss. A dismissal with no
 * result is reported as status "-4".
 */
package app.share.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aliexpress.painter.widget.RemoteImageView;
import com.bralelix.common.util.ToastUtil;
import com.bralelix.module.share.service.FinishListener;
import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.IShareStatisticProvider;
import com.bralelix.module.share.service.ShareConstants;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.ShareMonitor;
import com.bralelix.module.share.service.UserInfoUtil;
import com.bralelix.module.share.service.pojo.ShareInfoResult;
import com.bralelix.module.share.service.pojo.SharePanelResp;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.IShareUnit;
import com.bralelix.module.share.service.unit.UnitInfo;
import com.bralelix.service.task.task.BusinessResult;
import com.oblalio.module.user.service.pojo.UserBaseInfo;
import com.taobao.orange.OrangeConfig;

import app.track.BaseFragment;
import app.region.CountryManager;
import app.info.DeviceInfo;
import app.config2.ConfigManager;
import app.base.AppGlobals;
import app.util.Logger;
import app.task2.BusinessCallback;
import h.d.j.presenter.IdRes2;
import h.d.j.presenter.ShareConstants2;
import h.d.j.presenter.ShareLayoutIds;
import h.d.j.presenter.ShareResources;
import app.share.channel.ShareApi;
import app.share.channel.ShareDialogListener;
import app.share.list.ShareUnitAdapter;
import app.share.request.SharePanelRequest;
import share.unit.base.BaseShareUnit;
import app.share.util.ActivityResultHandler;
import app.share.util.ShareHttpClient;
import app.share.util.SharePrefs;
import app.track.util.TrackUtil;
import app.common.sdk.base.core.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * Tracking identity for the base fragment comes from getPage, getSPM_A, getSPM_B and getKvMap,
 * which mostly defer to the caller's statistic provider.
 */
public class ShareDialogFragment extends BaseFragment {

    @Override
    public boolean needTrack() {
        return true;
    }

    public RecyclerView channelList;
    public RecyclerView moreChannelList;
    public TextView titleView;
    /**
     * Filled from bgrImgs by index, 0 to first, 1 to second and 2 to third; extra entries are
     * ignored.
     */
    public RemoteImageView bgImageFirst, bgImageThird, bgImageSecond;
    public TextView benefitsTitleView, benefitsSubTitleView;
    public LinearLayout benefitsContainer;
    public ShareBenefitsView benefitView;

    public IShareCallback shareCallback;
    public ShareMessage shareMessage;
    public ShareContext shareContext;
    public List<IShareUnit> shareUnits;
    public FinishListener finishListener;

    /**
     * Set by the first success or failure; onDismiss reads it to decide whether to report a
     * cancellation.
     */
    public boolean shareDone;

    /**
     * Set in onCreate and applied to the window only when it differs from MATCH_PARENT.
     */
    public int dialogWidth;
    /**
     * Used on debug activity results and passed along on permission results; when null,
     * onActivityResult does nothing.
     */
    public ActivityResultHandler activityResultHandler;

    /**
     * Used as a set: key and value are both the channel name, so selecting a channel twice records
     * it once until reportShareExposure clears it.
     */
    public HashMap<String, String> snsNames = new HashMap<String, String>();

    /**
     * Attached only to units that extend BaseShareUnit, in setShareUnits.
     */
    public ShareDialogListener shareUnitListener = new ShareDialogListener(ShareDialogFragment.this);

    /**
     * Shared by both adapters, so units in the main and more lists follow the same path; whichPage
     * tells them apart in prepareMessage.
     */
    public ShareUnitAdapter.ShareUnitListener unitClickListener = new ShareUnitAdapter.ShareUnitListener() {
        @Override
        public void onUnitClicked(int whichPage, IShareUnit unit) {
            // A null unit is ignored with no callback at all.
            if (unit != null) {
                if (getActivity() != null && shareMessage != null) {
                    FragmentActivity activity = ShareDialogFragment.this.getActivity();
                    ShareMessage message = shareMessage;
                    // The message is prepared for this unit and page before sharing, so unit.share
                    // sees the adjusted message.
                    ShareApi.prepareMessage(activity,message,whichPage,unit);
                    unit.share(ShareDialogFragment.this.getActivity(), shareMessage, shareContext, internalShareCallback);
                } else {
                    // With no activity or no message, the failure goes through
                    // internalShareCallback with status "-1", so shareDone is set and the dialog
                    // may close.
                    internalShareCallback.onShareFailed(null, shareMessage, "-1", null);
                }
            }
        }

        @Override
        public void onUnitSelected(UnitInfo unit) {
            snsNames.put(unit.getChannelName(), unit.getChannelName());
        }
    };

    /**
     * Wraps the caller's callback: every result path marks shareDone, sends a debug log, forwards
     * the result and dismisses when shouldDismiss allows.
     */
    public IShareCallback internalShareCallback = new IShareCallback() {
        @Override
        public IShareStatisticProvider getMoreShareStatisticProvider() {
            return shareCallback.getMoreShareStatisticProvider();
        }

        @Override
        public IShareStatisticProvider getShareStatisticProvider() {
            return shareCallback.getShareStatisticProvider();
        }

        @Override
        public void onShareFailed(IShareUnit unit, ShareMessage message, String status, String des) {
            // Marked first, so the dismissal below does not also report a "-4" cancellation from
            // onDismiss.
            shareDone = true;
            ShareHttpClient.sendShareDebugLog(getContext(), unit, message, "code:" + status + " reason" + des);
            if (shareCallback != null) {
                shareCallback.onShareFailed(unit, message, status, des);
            }
            // Dismissal is skipped when the fragment manager is gone, for example after the
            // fragment has been detached.
            if (shouldDismiss() && getFragmentManager() != null) {
                dismissAllowingStateLoss();
            }
            Logger.info("shareFlow", "shareFail ******************* ");
        }

        @Override
        public void onShareSucceed(IShareUnit unit, ShareMessage message) {
            shareDone = true;
            ShareHttpClient.sendShareDebugLog(getContext(), unit, message, "success");

            // Any exception while building or sending the tracking event is swallowed, so the
            // forwarding and dismissal below still run.
            try {
                HashMap<String, String> trackParamMap = new HashMap<>();
                if (unit != null && unit.getUnitInfo() != null) {
                    trackParamMap.put("snsName", ShareConstants.getSnsNameByPkgId(unit.getUnitInfo().getPkgId()));
                    if (unit.getUnitInfo().isFromMorePage()) {
                        trackParamMap.put("from", "more_pannel");
                    }
                }
                if (!TextUtils.isEmpty(message.getSpreadType())) {
                    trackParamMap.put("spreadType", message.getSpreadType());
                }
                // Flag set only when the benefits list holds at least one entry, the same case in
                // which bindShareInfo shows the panel.
                if (message.getShareInfoResult() != null && message.getShareInfoResult().benefits != null && message.getShareInfoResult().benefits.benefits != null && message.getShareInfoResult().benefits.benefits.size() > 0) {
                    trackParamMap.put("benifitPannelShowed", "true");
                }
                trackParamMap.put("bizType", message.getBizType());
                trackParamMap.put("material", message.getMaterial());
                trackParamMap.put("country", CountryManager.getInstance().getCountryCode());
                trackParamMap.put("templateId", message.getTemplateId());
                TrackUtil.trackClickWithParams(getPage(), "share_page_click", trackParamMap);
            } catch (Exception e) {}

            if (shareCallback != null) {
                shareCallback.onShareSucceed(unit, message);
            }
            if (shouldDismiss()) {
                dismissAllowingStateLoss();
            }
            Logger.info("shareFlow", "shareSuccess ******************* ");
        }

        @Override
        public void onStartShare(IShareUnit unit, ShareMessage message) {
            // The statistic provider comes from the caller's callback, and it receives the
            // fragment's shareMessage field rather than the message parameter.
            IShareStatisticProvider shareStatisticProvider = getShareStatisticProvider();
            if (shareStatisticProvider != null) {
                shareStatisticProvider.onItemClicked(unit, shareMessage);
            }
            if (shareCallback != null) {
                shareCallback.onStartShare(unit, message);
            }
        }
    };

    /**
     * Needs the views from onViewCreated and a non-empty shareUnits; onActivityCreated checks the
     * list before calling this. The same unit list is split by the two ShareApi calls between the
     * main row and the more row.
     */
    public final void setupRecyclerViews() {
        LinearLayoutManager channelManager = new LinearLayoutManager(getContext());
        channelManager.setOrientation(RecyclerView.HORIZONTAL);
        channelList.setLayoutManager(channelManager);
        // Returning false leaves the normal fling untouched; the listener only sends a scroll hit.
        channelList.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                TrackUtil.sendCustomHit("AEShareChannelDidScroll", new Properties());
                return false;
            }
        });

        LinearLayoutManager moreChannelManager = new LinearLayoutManager(getContext());
        moreChannelManager.setOrientation(RecyclerView.HORIZONTAL);
        moreChannelList.setLayoutManager(moreChannelManager);

        ShareUnitAdapter shareUnitAdapter = new ShareUnitAdapter(ShareApi.excludeLastFour(shareUnits), unitClickListener);
        ShareUnitAdapter moreShareUnitAdapter = new ShareUnitAdapter(ShareApi.keepLastFour(shareUnits), unitClickListener);
        channelList.setAdapter(shareUnitAdapter);
        moreChannelList.setAdapter(moreShareUnitAdapter);
    }

    /**
     * With no share context, the dialog closes after each finished share by default.
     */
    public final boolean shouldDismiss() {
        if (shareContext != null) {
            return shareContext.dismissWhenShareFinished;
        }

        return true;
    }

    /**
     * Hides the panel and returns when the result, its display info or its benefit list is missing
     * or empty. The message overrides below therefore apply only when the panel is shown.
     */
    public final void bindShareInfo(ShareInfoResult result) {
        if (result == null || result.displayInfo == null || result.benefits == null || CollectionUtils.isEmpty(result.benefits.benefits)) {
            benefitsContainer.setVisibility(View.GONE);
            return;
        } else {
            benefitsContainer.setVisibility(View.VISIBLE);
        }


        // Transparent placeholder shared by all three images while they load or if loading fails.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        if (result.displayInfo.bgrImgs != null) {
            // With two URLs, for example, the first and second images load and the third keeps
            // whatever it showed before.
            if (result.displayInfo.bgrImgs.size() > 0) {
                bgImageFirst.loadImageWithDefault(result.displayInfo.bgrImgs.get(0), colorDrawable);
            }
            if (result.displayInfo.bgrImgs.size() > 1) {
                bgImageSecond.loadImageWithDefault(result.displayInfo.bgrImgs.get(1), colorDrawable);
            }
            if (result.displayInfo.bgrImgs.size() > 2) {
                bgImageThird.loadImageWithDefault(result.displayInfo.bgrImgs.get(2), colorDrawable);
            }
        }

        if (result.benefits != null) {
            benefitsTitleView.setText(result.benefits.benefitsTitle);
            benefitsSubTitleView.setText(result.benefits.benefitsSubTitle);
            benefitView.bindShareInfo(result);
        }

        // Title, content and images replace the message values only when the server sent non-empty
        // ones.
        if (result.basicInfo != null) {
            if (!TextUtils.isEmpty(result.basicInfo.shareTitle))
                shareMessage.setTitle(result.basicInfo.shareTitle);
            if (!TextUtils.isEmpty(result.basicInfo.shareContent))
                shareMessage.setContent(result.basicInfo.shareContent);
            if (CollectionUtils.isNotEmpty(result.basicInfo.shareImageList))
                shareMessage.setImageContentList(result.basicInfo.shareImageList);
        }

        // Unlike the fields above, the invite code is copied even when spreadCode is empty or
        // null.
        if (result.basicInfo != null) {
            shareMessage.setInviteCode(result.basicInfo.spreadCode);
        }

    }

    /**
     * Fetches panel data asynchronously; the panel stays hidden, as set in onViewCreated, until a
     * successful response reaches bindShareInfo.
     */
    public final void requestBenefitPoints() {
        Logger.info("shareFlow", "request benefit point");
        SharePanelRequest request = new SharePanelRequest();
        request.setBizType(shareMessage.getBizType());
        request.setSpreadType(shareMessage.getSpreadType());
        request.setSellerId(shareMessage.getSellerId());
        // The seller id is sent both as a request field and as an extra-info entry.
        request.addExtInfo("sellerId", shareMessage.getSellerId());
        request.asyncRequest(new BusinessCallback() {
            @Override
            public void onBusinessResult(BusinessResult businessResult) {
                Logger.info("shareFlow", "businessResult = " + businessResult);
                // On failure a toast shows the exception message when one exists; otherwise the
                // failure is silent.
                if (businessResult == null || !businessResult.isSuccessful()) {
                    if (businessResult != null && businessResult.getException() != null) {
                        Exception e = businessResult.getException();
                        ToastUtil.show(getActivity(), e.getMessage(), Toast.LENGTH_SHORT);
                    }
                    return;
                }
                // A payload of any other type is dropped without feedback.
                if (businessResult.getData() == null || !(businessResult.getData() instanceof SharePanelResp))
                    return;
                SharePanelResp respResult = (SharePanelResp) businessResult.getData();
                if (respResult.success) {
                    bindShareInfo(respResult.result);
                    // The channel refresh interval is stored only when the response carries a
                    // result.
                    if (respResult.result != null)
                        SharePrefs.INSTANCE.setRefreshChannelInterval(respResult.result.channelUpdateCircle);
                } else {
                    ToastUtil.show(getActivity(), respResult.errorMsg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * The setters must run before the dialog is shown, since onActivityCreated reads the values
     * they set.
     */
    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setShareCallback(IShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public void setShareContext(ShareContext shareContext) {
        this.shareContext = shareContext;
    }

    public void setShareMessage(ShareMessage shareMessage) {
        this.shareMessage = shareMessage;
    }

    /**
     * Only BaseShareUnit instances get the flow handler; other IShareUnit implementations are
     * stored unchanged. A null list is stored too, and onActivityCreated then dismisses.
     */
    public void setShareUnits(List<IShareUnit> shareUnits) {
        this.shareUnits = shareUnits;

        if (shareUnits != null) {
            for (IShareUnit unit : shareUnits) {
                if (unit instanceof BaseShareUnit) {
                    ((BaseShareUnit) unit).setShareFlowHandler(shareUnitListener);
                }
            }
        }
    }

    /**
     * spreadType is added only when non-empty, and user_id only when user info is available.
     */
    @Override
    public Map<String, String> getKvMap() {
        Map<String, String> map = new HashMap<>();
        map.put("businessType", shareMessage.getBizType());
        map.put("country", CountryManager.getInstance().getCountryCode());
        map.put("material", shareMessage.getMaterial());
        if (!TextUtils.isEmpty(shareMessage.getSpreadType())) {
            map.put("spreadType", shareMessage.getSpreadType());
        }
        UserBaseInfo userBaseInfo = UserInfoUtil.getUserInfo();
        if (userBaseInfo != null) {
            map.put("user_id", "" + userBaseInfo.getUserId());
        }
        return map;
    }

    /**
     * Falls back to "PageShare" when there is no provider or it returns an empty page.
     */
    @Override
    public String getPage() {
        String page = null;
        IShareStatisticProvider shareStatisticProvider = internalShareCallback.getShareStatisticProvider();
        if (shareStatisticProvider != null) {
            page = shareStatisticProvider.getPage();
        }
        return TextUtils.isEmpty(page) ? "PageShare" : page;
    }

    /**
     * The provider's value is returned as is, even if empty; the constant is used only when there
     * is no provider.
     */
    @Override
    public String getSPM_B() {
        IShareStatisticProvider shareStatisticProvider = internalShareCallback.getShareStatisticProvider();
        if (shareStatisticProvider != null) {
            return shareStatisticProvider.getSPM_B();
        }
        return "10821108";
    }

    @Override
    public String getSPM_A() {
        return "a1z65";
    }


    /**
     * Any failed check (no window, empty unit list, missing or invalid message) dismisses at once.
     * Since shareDone is still false, onDismiss then reports "-4" to the caller.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog().getWindow() != null &&
                !CollectionUtils.isEmpty(shareUnits) &&
                (shareMessage != null && shareMessage.isParamsValid())) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.NO_GRAVITY);

            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0.55F;
            // On non-large screens the width is left at the window's current value.
            if (dialogWidth != WindowManager.LayoutParams.MATCH_PARENT)
                layoutParams.width = dialogWidth;

            layoutParams.windowAnimations = ShareResources.dialog_animation;
            window.setAttributes(layoutParams);
            setupRecyclerViews();

            // Benefit data already in the message is used directly, and the network request runs
            // only without it.
            if (shareMessage.getShareInfoResult() != null) {
                bindShareInfo(shareMessage.getShareInfoResult());
            } else {
                requestBenefitPoints();
            }
        } else {
            dismiss();
        }
    }

    /**
     * Acts only in debug configuration, for request code 0 with RESULT_OK and a handler set; every
     * other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (ConfigManager.getInstance().getAppConfig().isDebug()) {
            if (requestCode == 0
                    && resultCode == Activity.RESULT_OK) {
                ActivityResultHandler handler = activityResultHandler;
                if (handler != null) {
                    handler.handleActivityResult(resultCode, data, getActivity());
                    return;
                }
            }
        }
    }

    /**
     * For example, a large screen of 1600 by 2560 gives a width of 1600; other screens use
     * MATCH_PARENT.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareMonitor.INSTANCE.traceShareFragmentOnCreate();

        // on large screens the dialog is no wider than the shorter screen side
        dialogWidth = DeviceInfo.isLargeScreen() ? Math.min(DeviceInfo.getScreenWidth(), DeviceInfo.getScreenHeight())
                : WindowManager.LayoutParams.MATCH_PARENT;
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A themed, title-less dialog; the visible panel comes from onCreateView.
        Dialog dialog = new Dialog(getActivity(), ShareResources.share_dialog_theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new FrameLayout(getActivity()));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ShareLayoutIds.share_dialog_fragment, container, false);
    }

    /**
     * A dismissal before any result reports status "-4" with a null unit. finishListener is
     * cleared after its call, so a repeated dismissal notifies it only once.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (!shareDone) {
            shareDone = true;
            if (shareCallback != null) {
                shareCallback.onShareFailed(null, shareMessage, "-4", null);
            }
        }

        if (finishListener != null) {
            finishListener.onFinishDialog();
            finishListener = null;
        }

    }

    /**
     * Sends the pending channel exposure each time the dialog pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        reportShareExposure();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is passed on together with the same handler used for activity results.
        ShareHttpClient.launchShareFragment(this, activityResultHandler, requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        ShareMonitor.INSTANCE.traceShareFragmentOnResume();
    }

    /**
     * Looks up every view used later, so this must run before onActivityCreated. The benefits
     * panel starts hidden.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        channelList = (RecyclerView) view.findViewById(IdRes2.channel_list);
        moreChannelList = (RecyclerView) view.findViewById(IdRes2.more_channel_list);
        bgImageFirst = (RemoteImageView) view.findViewById(IdRes2.bg_image_first);
        bgImageThird = (RemoteImageView) view.findViewById(IdRes2.bg_image_third);
        bgImageSecond = (RemoteImageView) view.findViewById(IdRes2.bg_image_second);
        benefitsTitleView = (TextView) view.findViewById(IdRes2.benefits_title);
        benefitsSubTitleView = (TextView) view.findViewById(IdRes2.benefits_sub_title);
        titleView = (TextView) view.findViewById(IdRes2.title);
        titleView.setText(AppGlobals.getAppContext().getString(ShareConstants2.share_title));
        LinearLayout cancelContainer = (LinearLayout) view.findViewById(IdRes2.cancel_container);
        // Cancel and close both dismiss without a share result, which onDismiss reports as "-4".
        cancelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        View closeView = view.findViewById(IdRes2.close_button);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        benefitsContainer = (LinearLayout) view.findViewById(IdRes2.benefits_container);
        // A listener, even with an empty body, makes the panel clickable, so taps on it are
        // consumed there.
        benefitsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //ignore
            }
        });
        benefitsContainer.setVisibility(View.GONE);
        // Remote config string, defaulting to "false"; only text that parses as true selects the
        // added-view mode.
        String useDx = OrangeConfig.getInstance().getConfig("ae_android_share_benifitView", "useDxView", "false");
        benefitView = new ShareBenefitsView(getContext());
        // In this mode the benefit view replaces the container's children and has no list view;
        // otherwise it is not added to the layout and uses the layout's ListView.
        if (Boolean.parseBoolean(useDx)) {
            benefitsContainer.removeAllViews();
            benefitsContainer.addView(benefitView);
            benefitView.listView = null;
            benefitView.attachBenefitsView();
        } else {
            ListView listView = view.findViewById(IdRes2.benefits_list);
            benefitView.listView=listView;
        }
    }

    /**
     * Does nothing when no channel was selected. The names are joined in HashMap order with a
     * trailing comma, for example "a,b,". A provider replaces both page and event name. The set is
     * cleared afterwards, so the next pause reports only channels selected since then.
     */
    public final void reportShareExposure() {
        if (!snsNames.isEmpty()) {
            Map<String, String> kvMap = new HashMap<String, String>();
            StringBuilder sb = new StringBuilder();
            for (String sns : snsNames.keySet()) {
                sb.append(sns).append(",");
            }
            kvMap.put("snsName", sb.toString());
            kvMap.put("businessType", shareMessage.getBizType());
            kvMap.put("material", shareMessage.getMaterial());
            kvMap.put("country", CountryManager.getInstance().getCountryCode());
            if (!TextUtils.isEmpty(shareMessage.getSpreadType())) {
                kvMap.put("spreadType", shareMessage.getSpreadType());
            }
            UserBaseInfo userBaseInfo = UserInfoUtil.getUserInfo();
            if (userBaseInfo != null) {
                kvMap.put("user_id", "" + userBaseInfo.getUserId());
            }
            String page = "share_page";
            String exposeName = "share_page_icon_show";
            IShareStatisticProvider shareStatisticProvider = internalShareCallback.getShareStatisticProvider();
            if (shareStatisticProvider != null) {
                page = shareStatisticProvider.getPage();
                exposeName = shareStatisticProvider.getExposeName();
            }
            TrackUtil.trackCustomEvent(page, exposeName, kvMap);
            snsNames.clear();
        }
    }

}
