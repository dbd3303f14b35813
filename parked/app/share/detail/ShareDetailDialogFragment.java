/*
 * Shows a bottom-anchored share sheet that lists target apps in a four-column grid, turns a tap
 * into a navigation URI, and finishes the hosting activity with a result code once the dialog is
 * dismissed. The arguments supply a serialized ShareAppResult and an optional title. When the
 * result carries no app list, a fixed default list is filled in before the grid is built. onCreate
 * sizes the dialog and keeps a soft reference to the activity, onCreateView finds the list, title
 * and close button, and onActivityCreated then configures the window, reads the arguments and
 * attaches the adapter, so it depends on both earlier steps having run. The shareCompleted flag,
 * set by the close button or by any app tap, picks the result code in finishWithResult.
 */
package app.share.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.bralelix.common.util.ToastUtil;
import com.bralelix.module.share.data.ShareAppResult;
import com.bralelix.service.nav.Nav;

import app.info.DeviceInfo;
import h.d.j.presenter.IdRes2;
import h.d.j.presenter.ShareConstants2;
import h.d.j.presenter.ShareIconRes;
import h.d.j.presenter.ShareLayoutIds;
import h.d.j.presenter.ShareResources;
import app.share.util.UrlUtil;
import app.track.util.TrackUtil;
import app.ui.BaseFragment;
import app.util.AndroidUtil;
import app.util.Logger;
import app.util.StringUtils;

import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * detail dialog
 */

public class ShareDetailDialogFragment extends BaseFragment {
    /**
     * Found in onCreateView and given its layout manager and adapter only in onActivityCreated, so
     * it has no adapter before then.
     */
    public RecyclerView recyclerView;
    public DelegateAdapter delegateAdapter;
    /**
     * Sub-adapters handed to delegateAdapter; setupAdapter adds a single grid adapter.
     */
    public LinkedList<DelegateAdapter.Adapter> adapters;


    /**
     * Source for the grid and for every share URI built on tap; the adapter reads it afresh on
     * each count, bind and click rather than caching it.
     */
    public ShareAppResult shareAppResult;
    /**
     * Soft, so the fragment does not hold the activity strongly; finishWithResult skips finishing
     * if the reference has been cleared.
     */
    public SoftReference<Activity> activityRef;

    public static String TAG = "AffShareDetailFragment" ;
    public String dialogTitle;
    public TextView titleView;
    /**
     * -1 means keep the window's own width; onCreate sets a pixel width only on tablets.
     */
    public int dialogWidth;
    /**
     * true makes finishWithResult report 20000, false reports -20000.
     */
    public boolean shareCompleted = false;
    public ShareDetailDialogFragment() {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Anchors the sheet to the bottom, dims what is behind it to 55 percent and applies the
        // share animation.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.55f;
        // The -1 sentinel leaves params.width as the window already has it.
        if (dialogWidth != -1) {
            params.width = dialogWidth;
        }
        params.windowAnimations = ShareResources.dialog_animation;

        // The edited attributes take effect only once they are passed back to the window here.
        window.setAttributes((WindowManager.LayoutParams) params);
        Bundle args = getArguments();

        if (args != null) {
            // Without arguments, shareAppResult stays null and the grid shows zero items.
            shareAppResult = (ShareAppResult) args.getSerializable("shareAppResult");
            dialogTitle = args.getString("dialogTitle");
            if (shareAppResult != null ){
                List<ShareAppResult.ShareAppInfo> shareAppInfo = shareAppResult.shareAppInfoList;
                // A null list and an empty list both get the defaults, so a passed result never
                // yields an empty sheet.
                if (shareAppInfo == null || shareAppInfo.size() == 0) {
                    fillDefaultShareApps(shareAppResult);
                }
            }
        }
        // A null or empty title keeps whatever text the layout defines.
        if(!TextUtils.isEmpty(dialogTitle)){
            titleView.setText(dialogTitle);
        }


        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 20);
        this.delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(this.delegateAdapter);

        // adapters must exist before setupAdapter adds to it.
        adapters = new LinkedList<>();
        setupAdapter();


    }


    /**
     * fill default share app list
     */
    public final void fillDefaultShareApps(ShareAppResult shareAppResult) {
        // Replaces whatever list was there; entries appear in the grid in insertion order, seven
        // real packages first, then two marker entries that the click handler treats as actions
        // rather than packages.
        shareAppResult.shareAppInfoList = new ArrayList<>();
        ShareAppResult.ShareAppInfo shareAppInfo = new ShareAppResult.ShareAppInfo();
        shareAppInfo.appDrawableId = ShareIconRes.ic_whatsapp;
        shareAppInfo.appPackageName = "com.whatsapp";
        shareAppInfo.appName = "WhatsApp";
        shareAppResult.shareAppInfoList.add(shareAppInfo);

        shareAppInfo = new ShareAppResult.ShareAppInfo();
        shareAppInfo.appDrawableId = ShareIconRes.ic_telegram;
        shareAppInfo.appPackageName = "org.telegram.messenger";
        shareAppInfo.appName = "Telegram";
        shareAppResult.shareAppInfoList.add(shareAppInfo);

        shareAppInfo = new ShareAppResult.ShareAppInfo();
        shareAppInfo.appDrawableId = ShareIconRes.ic_viber;
        shareAppInfo.appPackageName = "com.viber.voip";
        shareAppInfo.appName = "Viber";
        shareAppResult.shareAppInfoList.add(shareAppInfo);

        shareAppInfo = new ShareAppResult.ShareAppInfo();
        shareAppInfo.appDrawableId = ShareIconRes.ic_odnoklassniki;
        shareAppInfo.appPackageName = "ru.ok.android";
        shareAppInfo.appName = "oдноклассники";
        shareAppResult.shareAppInfoList.add(shareAppInfo);

        shareAppInfo = new ShareAppResult.ShareAppInfo();
        shareAppInfo.appDrawableId = ShareIconRes.ic_gmail;
        shareAppInfo.appPackageName = "com.google.android.gm";
        shareAppInfo.appName = "Gmail";
        shareAppResult.shareAppInfoList.add(shareAppInfo);

        shareAppInfo = new ShareAppResult.ShareAppInfo();
        shareAppInfo.appDrawableId = ShareIconRes.ic_facebook;
        shareAppInfo.appPackageName = "com.facebook.katana";
        shareAppInfo.appName = "Facebook";
        shareAppResult.shareAppInfoList.add(shareAppInfo);

        shareAppInfo = new ShareAppResult.ShareAppInfo();
        shareAppInfo.appDrawableId = ShareIconRes.ic_vk;
        shareAppInfo.appPackageName = "com.vkontakte.android";
        shareAppInfo.appName = "VK";
        shareAppResult.shareAppInfoList.add(shareAppInfo);


        shareAppInfo = new ShareAppResult.ShareAppInfo();
        shareAppInfo.appDrawableId = ShareIconRes.ic_qr_code;
        // Marker matched in the click handler to open a QR code page instead of sharing to an app.
        shareAppInfo.appPackageName = "qrcode";
        shareAppInfo.appName = "QR Code";
        shareAppResult.shareAppInfoList.add(shareAppInfo);

        shareAppInfo = new ShareAppResult.ShareAppInfo();
        shareAppInfo.appDrawableId = ShareIconRes.ic_more;
        // Marker for the generic share page; its label comes from string resources, so this needs
        // the fragment attached to a context.
        shareAppInfo.appPackageName = "more";
        shareAppInfo.appName = getString(ShareConstants2.share_more);
        shareAppResult.shareAppInfoList.add(shareAppInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // fragment width
        boolean isTablet = DeviceInfo.isTablet();
        // On a tablet with a 1200x1920 screen the width becomes 1200, so the sheet is as wide as
        // the shorter side in either orientation; phones keep -1.
        dialogWidth = isTablet ? Math.min(DeviceInfo.getScreenWidth(), DeviceInfo.getScreenHeight()) : -1;
        // Captured this early so finishWithResult can still reach the activity while the dialog is
        // being dismissed.
        activityRef = new SoftReference<>(getActivity());

    }

    public final void setupAdapter() {
        // Four columns; with the nine default entries this gives rows of 4, 4 and 1. Item params
        // fill the parent in both directions.
        adapters.add(new ShareAppAdapter(getActivity(),new GridLayoutHelper(4),new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)));
        delegateAdapter.setAdapters(adapters);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The theme provides the dialog's look; the empty FrameLayout is only placeholder content.
        Dialog dialog = new Dialog(getActivity(), ShareResources.dialog_theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new FrameLayout(getActivity()));
        return dialog;
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout params are not applied here.
        View view = inflater.inflate(ShareLayoutIds.share_detail_dialog, null);
        recyclerView = (RecyclerView) view.findViewById(IdRes2.recycler_view);
        titleView = (TextView)view.findViewById(IdRes2.dialog_title);
        view.findViewById(IdRes2.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing leads to onDismiss, which ends the activity through finishWithResult.
                getDialog().dismiss();
                shareCompleted=true;
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal that reaches this callback finishes the host activity, not only the
        // close button path.
        finishWithResult();
    }

    /**
     * finish activity
     */
    public final void finishWithResult() {
        // Failures from setResult or finish are logged instead of thrown, so dismissal itself
        // completes.
        try {
            Activity activity = activityRef.get();
            // An activity that is already finishing keeps its existing result and is not finished
            // a second time.
            if (activity != null && !activity.isFinishing()) {
                if(shareCompleted){
                    activity.setResult(20000);
                }else {
                    activity.setResult(-20000);
                }
                activity.finish();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Static accessor the adapter uses for every read of shareAppResult.
     */
    public static ShareAppResult getShareAppResult(ShareDetailDialogFragment view) {
        return view.shareAppResult;
    }
    // Packages that are shared even when the app is not installed
    public static Map<String, String> appLabels = new HashMap<>();
    static {
        appLabels.put("com.facebook.katana", "Facebook");
        appLabels.put("com.vkontakte.android", "Vkontakte");
    }

    /**
     * Returns the live static map, so any change a caller makes is seen by all instances.
     */
    public static Map getAppLabels() {
        return appLabels;
    }

    // Packages that are shared without image links
    public static List<String> noImagePackages = new ArrayList<String>();
    static {
        noImagePackages.add("com.viber.voip");
        noImagePackages.add("com.facebook.katana");
        noImagePackages.add("ru.ok.android");
    }

    /**
     * Returns the live static list, shared by all instances.
     */
    public static List getNoImagePackages() {
        return noImagePackages;
    }



    public static class ShareAppViewHolder extends RecyclerView.ViewHolder {



        public ShareAppViewHolder(View itemView ){
            super(itemView);
        }

        @Override
        public void finalize()   throws Throwable {
            super.finalize();
        }
    }


    public class ShareAppAdapter extends DelegateAdapter.Adapter<ShareAppViewHolder> {

        public Context context;
        public LayoutHelper layoutHelper;
        public VirtualLayoutManager.LayoutParams layoutParams;

        public ShareAppAdapter(@NonNull Context context, LayoutHelper layoutHelper, VirtualLayoutManager.LayoutParams layoutParams) {

            this.context = context;
            this.layoutHelper = layoutHelper;
            this.layoutParams = layoutParams;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return layoutHelper;
        }

        @Override
        public int getItemCount() {
            // Zero when there is no result or no list, so the grid stays empty instead of
            // throwing.
            return getShareAppResult(ShareDetailDialogFragment.this) == null || getShareAppResult(ShareDetailDialogFragment.this).shareAppInfoList == null ? 0 : getShareAppResult(ShareDetailDialogFragment.this).shareAppInfoList.size();
        }

        @Override
        public void onBindViewHolder(ShareAppViewHolder holder, int position) {
            // Copies the construction-time params so each item gets its own instance; text, icon
            // and click handling are bound in onBindViewHolderWithOffset.
            holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(layoutParams));

        }

        @Override
        public void onBindViewHolderWithOffset(ShareAppViewHolder holder, int position, int offsetTotal) {
            TextView  appNameView = (TextView) holder.itemView.findViewById(IdRes2.app_name);
            // Held final so the click listener acts on this row's entry.
            final ShareAppResult.ShareAppInfo shareAppInfo = getShareAppResult(ShareDetailDialogFragment.this).shareAppInfoList.get(position);
            appNameView.setText(getShareAppResult(ShareDetailDialogFragment.this).shareAppInfoList.get(position).appName);

            ImageView appIconView = (ImageView) holder.itemView.findViewById(IdRes2.app_icon);
            appIconView.setImageResource(getShareAppResult(ShareDetailDialogFragment.this).shareAppInfoList.get(position).appDrawableId);

            holder.itemView.findViewById(IdRes2.app_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        shareCompleted = true;
                        // Each part is URL-encoded and an empty part becomes "", e.g. title "Hi
                        // there" with no comment gives "Hi+there\r\n". The same string is used for
                        // both _title and content.
                        String shareContent = (TextUtils.isEmpty(getShareAppResult(ShareDetailDialogFragment.this).title) ? "" : URLEncoder.encode(getShareAppResult(ShareDetailDialogFragment.this).title, "UTF-8")) + "\r\n" + (TextUtils.isEmpty(getShareAppResult(ShareDetailDialogFragment.this).commentText) ? "" : URLEncoder.encode(getShareAppResult(ShareDetailDialogFragment.this).commentText, "UTF-8"));
                        // Dispatch order: the two marker values first, and everything else is
                        // treated as a package name.
                        if (shareAppInfo.appPackageName.equals("qrcode")) {
                            // MessageFormat puts sharingUrl into {0} as given and requests a
                            // 300x300 image.
                            String qrCodeUrl = MessageFormat.format("https://chart.googleapis.com/chart?cht=qr&chl={0}&choe=UTF-8&chs=300x300", getShareAppResult(ShareDetailDialogFragment.this).sharingUrl);
                            Nav.from(getActivity()).toUri(qrCodeUrl);
                        } else if (shareAppInfo.appPackageName.equals("more")) {
                            // Same query as an app share but with no channel parameter.
                            String webShareUrl = "aecmd://webapp/share";
                            // If encoding fails partway, the URI keeps the parameters added so far
                            // and is still opened below with from and imageUrl.
                            try {
                                webShareUrl = UrlUtil.appendQueryParam(webShareUrl, "_title", shareContent);
                                webShareUrl = UrlUtil.appendQueryParam(webShareUrl, "url", URLEncoder.encode(getShareAppResult(ShareDetailDialogFragment.this).sharingUrl, "UTF-8"));
                                webShareUrl = UrlUtil.appendQueryParam(webShareUrl, "content", shareContent);
                                webShareUrl = UrlUtil.appendQueryParam(webShareUrl, "genShort", "false");
                            } catch (Exception e1) {
                                Logger.error("", e1);
                            }
                            webShareUrl = UrlUtil.appendQueryParam(webShareUrl,"from","GB");
                            // With the entries shown in noImagePackages, "more" is not among them,
                            // so this branch adds imageUrl.
                            if (!getNoImagePackages().contains(shareAppInfo.appPackageName)) {
                                webShareUrl = UrlUtil.appendQueryParam(webShareUrl, "imageUrl", UrlUtil.joinWithSeparator(getShareAppResult(ShareDetailDialogFragment.this).shareImageList, ","));
                            }
                            Nav.from(getActivity()).toUri(webShareUrl);
                        } else {
                            // An entry is usable if its package is installed, or if it is a key of
                            // appLabels even when not installed; otherwise only a toast is shown.
                            if (!AndroidUtil.isPackageInstalled(context, shareAppInfo.appPackageName) && !getAppLabels().containsKey(shareAppInfo.appPackageName)) {
                                ToastUtil.show(context, getString(ShareConstants2.app_not_installed), Toast.LENGTH_LONG);
                            }else{
                                String webShareUrl = "aecmd://webapp/share";
                                try {
                                    webShareUrl = UrlUtil.appendQueryParam(webShareUrl, "_title", shareContent);
                                    webShareUrl = UrlUtil.appendQueryParam(webShareUrl, "url", URLEncoder.encode(getShareAppResult(ShareDetailDialogFragment.this).sharingUrl, "UTF-8"));
                                    webShareUrl = UrlUtil.appendQueryParam(webShareUrl, "content", shareContent);
                                    // channel carries the package name so the share page can
                                    // target that app.
                                    webShareUrl = UrlUtil.appendQueryParam(webShareUrl, "channel", shareAppInfo.appPackageName);
                                    webShareUrl = UrlUtil.appendQueryParam(webShareUrl, "genShort", "false");
                                } catch (Exception e1) {
                                    Logger.error("", e1);
                                }
                                webShareUrl = UrlUtil.appendQueryParam(webShareUrl,"from","GB");
                                // The three listed packages get no imageUrl; all others get
                                // shareImageList joined with commas.
                                if (!getNoImagePackages().contains(shareAppInfo.appPackageName)) {
                                    webShareUrl = UrlUtil.appendQueryParam(webShareUrl, "imageUrl", UrlUtil.joinWithSeparator(getShareAppResult(ShareDetailDialogFragment.this).shareImageList, ","));
                                }
                                Nav.from(getActivity()).toUri(webShareUrl);

                            }

                            // Reached for every real-package entry, including after the
                            // not-installed toast; the qrcode and more branches never copy to the
                            // clipboard.
                            if (StringUtils.isBlank(shareContent)) {
                                return;
                            }
                            try {
                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                if (clipboard != null) {
                                    // The clipboard gets the unencoded title, comment and sharing
                                    // URL joined by CRLF, unlike the encoded shareContent.
                                    ClipData clip =
                                            ClipData.newPlainText(null, getShareAppResult(ShareDetailDialogFragment.this).title + "\r\n" + getShareAppResult(ShareDetailDialogFragment.this).commentText + "\r\n" + getShareAppResult(ShareDetailDialogFragment.this).sharingUrl);
                                    clipboard.setPrimaryClip(clip);
                                }
                                // The copied toast appears even when the clipboard service
                                // returned null.
                                ToastUtil.show(context, getString(ShareConstants2.link_copied), Toast.LENGTH_SHORT);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }

                    } catch (Exception e){
                        // Any failure above ends the click before tracking, though shareCompleted
                        // is already true.
                        e.printStackTrace();
                        return;
                    }

                    try {
                        // The click is recorded under this fragment's page name, so renaming
                        // getPage changes the event's page too.
                        TrackUtil.trackClick(getPage(),"gbShareClick");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        @Override
        public ShareAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the item view itself.
            return new ShareAppViewHolder(LayoutInflater.from(context).inflate(ShareLayoutIds.share_app_item, parent, false));
        }

    }

    @Override
    public boolean needTrack() {
        return true;
    }

    @Override
    public String getPage() {
        // Also used as the page name in the adapter's click tracking.
        return "gbShareAppDetail";
    }

}
