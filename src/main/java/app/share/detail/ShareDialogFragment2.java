/*
 * Shows a bottom-anchored grid of apps that can handle a share intent and launches the one the
 * user taps. onCreate sets up the package manager, launcher icon density, tablet width and a soft
 * reference to the host activity. onActivityCreated styles the window and then calls
 * loadShareTargets, which fills shareTargets from the argument intent. The grid adapter reads that
 * list and loads icons lazily as cells bind. Every exit path (tap, cancel, dismiss) ends in
 * setResultAndFinish, which reports one of two result codes and finishes the host activity.
 */
package app.share.detail;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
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

import com.bralelix.module.share.service.pojo.UpdateShareTargetTypeResult;
import com.bralelix.service.nav.Nav;
import com.bralelix.service.task.task.BusinessResult;

import java.lang.ref.SoftReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.track.util.TrackUtil;
import app.info.DeviceInfo;
import app.track.BaseFragment;
import app.util.Logger;
import app.task2.BusinessCallback;
import h.d.j.presenter.IdRes2;
import h.d.j.presenter.ShareIconRes;
import h.d.j.presenter.ShareLayoutIds;
import h.d.j.presenter.ShareResources;
import app.share.request.ShareHelper;
import app.core.share.module.launch.helper.ShareLauncher;
import h.d.j.share.QrCodeHelper;
import androidx.core.content.ContextCompat;

public class ShareDialogFragment2 extends BaseFragment {

    public static final String TAG = ShareDialogFragment2.class.getSimpleName();

    public PackageManager packageManager;
    public ArrayList<ShareTarget> shareTargets;
    public ShareTargetAdapter adapter;
    /**
     * Stays -1 on API levels without getLauncherLargeIconDensity, which tells loadIconForDensity
     * to fall back to the ResolveInfo's own icon.
     */
    public int launcherIconDensity = -1;
    /**
     * A value of -1 means the window keeps the width from its theme; onCreate sets a real width
     * only on tablets.
     */
    public int dialogWidth;
    /**
     * Read from the "from" extra in loadShareTargets, so it is null until onActivityCreated has
     * run.
     */
    public String fromSource;
    /**
     * Becomes true only when a regular target is launched; setResultAndFinish turns it into the
     * result code 20000 instead of -20000.
     */
    public boolean resultSet = false;
    /**
     * A soft reference lets the host be released under memory pressure, in which case
     * setResultAndFinish silently does nothing.
     */
    public SoftReference<Activity> activityRef;

    @Override
    public boolean needTrack() {
        return true;
    }

    @Override
    public String getPage() {
        // With fromSource "home" the page name is "PageShare_home"; with no source it is plain
        // "PageShare".
        if (TextUtils.isEmpty(fromSource)) {
            return "PageShare";
        } else {
            return "PageShare_" + fromSource;
        }
    }

    @Override
    public String getSPM_B() {
        return "10821108";
    }

    @Override
    public void onActivityCreated(Bundle arguments) {
        super.onActivityCreated(arguments);
        // Runs after onCreateDialog, so the window belongs to the no-title dialog built there.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = window.getAttributes();
        p.dimAmount = 0.55f;
        ////////设置宽度
        if (dialogWidth != -1) {
            p.width = dialogWidth;
        }
        p.windowAnimations = ShareResources.shareDialogAnimation;
        window.setAttributes(p);
        // Loading happens here rather than in onCreate because it may finish the activity and
        // needs the arguments and resources in place.
        loadShareTargets();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        shareTargets = new ArrayList<ShareTarget>();
        packageManager = getActivity().getPackageManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            launcherIconDensity = ((ActivityManager) getActivity().getSystemService(
                    Context.ACTIVITY_SERVICE)).getLauncherLargeIconDensity();
        }

        //////设置宽度
        dialogWidth = DeviceInfo.isTablet() ? Math.min(DeviceInfo.getScreenWidth(), DeviceInfo.getScreenHeight()) : -1;
        activityRef = new SoftReference<Activity>(getActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog content is an empty FrameLayout; the real grid comes from onCreateView.
        Dialog dialog = new Dialog(getActivity(), ShareResources.shareDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new FrameLayout(getActivity()));
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View contentView = inflater.inflate(ShareLayoutIds.shareDialog, null);
        GridView gridView = (GridView) contentView.findViewById(IdRes2.shareGrid);
        gridView.setAdapter(adapter = new ShareTargetAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes shareTargets directly, so its order must match the
                    // adapter, which reads the same list.
                    ShareTarget shareTarget = shareTargets.get(position);
                    // 记录分享到哪个app
                    if (TextUtils.isEmpty(fromSource)) {
                        trackShareAppDetail(shareTarget.label.toString());
                    } else {
                        // The tracked name carries the source as a suffix, for example
                        // "Copy_home".
                        trackShareAppDetail(shareTarget.label.toString() + "_" + fromSource);
                    }
                    // Reported before the launch so the server call goes out even if starting the
                    // target fails below.
                    updateShareTargetType(shareTarget);
                    // The QR entry is synthetic: instead of launching an app it turns the content
                    // URL extra into a QR page address and navigates there in-app, leaving
                    // resultSet false.
                    if ("QRImage".equals(shareTarget.label)) {
                        String url = shareTargets.get(position).intent.getStringExtra("com.alibaba.aliexpresshd.share.FB_CONTENT_URL");
                        url = QrCodeHelper.buildQrUrl(url);
                        Nav.from(getActivity()).toUri(url);
                        setResultAndFinish();
                    } else {
                        // For these labels the stream attachment is dropped and the type forced to
                        // plain text, so only the text extras are shared.
                        if (!TextUtils.isEmpty(shareTarget.label) && (shareTarget.label.equals("Messenger") || shareTarget.label.equals("Viber") || shareTarget.label.equals("facebook"))) {
                            shareTarget.intent.removeExtra(Intent.EXTRA_STREAM);
                            shareTarget.intent.setType("text/plain");
                        }
                        resultSet = true;
                        ShareLauncher.getInstance().startShareIntent(ShareDialogFragment2.this.getActivity(), shareTarget.intent);

                        // This result is immediately replaced by setResultAndFinish, since the
                        // last setResult call before finish wins.
                        ShareDialogFragment2.this.getActivity().setResult(Activity.RESULT_OK);
                        // Dismissing also triggers onDismiss, which calls setResultAndFinish
                        // again; the isFinishing check there makes the second call a no-op.
                        dismissAllowingStateLoss();
                        setResultAndFinish();
                    }
                } catch (Exception e) {
                    Logger.error("", e);
                }
            }
        });
        contentView.findViewById(IdRes2.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismissAllowingStateLoss();
                    // Cancel leaves resultSet false, so the host receives -20000.
                    setResultAndFinish();
                }catch(Exception e){

                }
            }
        });
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Covers dismissal by back press or outside touch, where no click handler ran.
        setResultAndFinish();
    }

    public final void setResultAndFinish() {
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            // Codes are custom values, not the framework's RESULT_OK or RESULT_CANCELED.
            if (resultSet) {
                activity.setResult(20000);
            } else {
                activity.setResult(-20000);
            }
            activity.finish();
        }
    }

    /**
     * One grid entry; resolveInfo is null for the synthetic Facebook, QR and Copy entries, which
     * carry a preset icon instead.
     */
    public class ShareTarget {
        public Drawable icon;
        public CharSequence label;
        public Intent intent;
        public ResolveInfo resolveInfo;
    }

    public class ViewHolder {
        public ImageView iconView;
        public TextView labelView;

        public ViewHolder(View view) {
            iconView = (ImageView) view.findViewById(IdRes2.shareIcon);
            labelView = (TextView) view.findViewById(IdRes2.shareLabel);
        }
    }

    /**
     * Sorts by label with a collator for the current locale, so accented and mixed-case labels
     * order as a user of that locale expects.
     */
    public class LabelComparator implements Comparator<ShareTarget> {

        public final Collator collator;

        public LabelComparator(Context context) {
            collator = Collator.getInstance(context.getResources().getConfiguration().locale);
        }

        @Override
        public int compare(ShareTarget lhs, ShareTarget rhs) {
            return collator.compare(lhs.label.toString(), rhs.label.toString());
        }
    }

    public class ShareTargetAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shareTargets.size();
        }

        @Override
        public Object getItem(int position) {
            return shareTargets.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids because the list is not reordered once the grid is showing.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled cells; a new cell gets its ViewHolder stored as the tag so bindView
            // can skip the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        ShareLayoutIds.shareItem, parent, false);
                ViewHolder holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            bindView(convertView, position);
            return convertView;
        }

        public final void bindView(View view, int position) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder != null) {
                ShareTarget shareTarget = shareTargets.get(position);
                holder.labelView.setText(shareTarget.label);
                // icons are loaded lazily on first bind
                if (shareTarget.icon == null) {
                    shareTarget.icon = loadTargetIcon(shareTarget.resolveInfo);
                    // Refreshes the grid so other cells bound in the same pass pick up the new
                    // icon.
                    adapter.notifyDataSetChanged();
                }
                holder.iconView.setImageDrawable(shareTarget.icon);
            }
        }

    }

    public final void addCopyTarget(Intent intent) {

        // Only text types get a Copy entry: "text/plain" matches, "image/png" does not.
        Pattern pattern = Pattern.compile("text/.*");
        Matcher matcher = pattern.matcher(intent.getType());
        if (matcher.matches()) {
            ShareTarget shareTarget = new ShareTarget();
            shareTarget.label = "Copy";
            shareTarget.icon = ContextCompat.getDrawable(getActivity(), ShareIconRes.shareCopy);
            Intent copyIntent = new Intent(intent);
            // The component name is a marker string, not a real package; the launcher is expected
            // to recognise it.
            copyIntent.setClassName("pkname_copy_to_clipboard", "pkname_copy_to_clipboard");
            shareTarget.intent = copyIntent;
            // Inserted at index 0 after sorting, so Copy always stays first rather than falling
            // into alphabetical order.
            shareTargets.add(0, shareTarget);
        }
    }

    public final void loadShareTargets() {
        Bundle bundle = getArguments();
        Intent intent = bundle.getParcelable("SHARE_INTENT");
        // A missing intent or no matching handlers finishes the host activity at once, so the
        // dialog never shows an empty grid.
        if (intent == null) {
            getActivity().finish();
            return;
        }
        fromSource = intent.getStringExtra("from");
        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos == null || resolveInfos.size() <= 0) {
            getActivity().finish();
            return;
        }
        boolean hasFB = false;
        ResolveInfo sampleResInfo = resolveInfos.get(0);
        for (ResolveInfo resInfo : resolveInfos) {
            // only keep handlers matching the first one's priority and default flag
            if (sampleResInfo.priority != resInfo.priority
                    || sampleResInfo.isDefault != resInfo.isDefault) {
                continue;
            }
            CharSequence label = resInfo.loadLabel(packageManager);
            if (label == null) {
                // Falls back to the package name so the comparator and the tap handler never see a
                // null label.
                label = resInfo.activityInfo.packageName;
            }
            ShareTarget shareTarget = new ShareTarget();
            shareTarget.label = label;
            shareTarget.resolveInfo = resInfo;
            // Each target gets its own copy of the intent pinned to one component, so later edits
            // such as removing the stream touch only that entry.
            Intent targetIntent = new Intent(intent);
            targetIntent.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
            shareTarget.intent = targetIntent;
            // Records whether the hard-coded package was among the real handlers, which decides
            // whether a synthetic entry is added below.
            if ("com.facebook.katana".equals(resInfo.activityInfo.packageName)) {
                hasFB = true;
            }
            shareTargets.add(shareTarget);
        }
        /////Add a Facebook target if the Facebook app is not among the handlers
        if (!hasFB) {
            ShareTarget shareTarget = new ShareTarget();
            shareTarget.label = "Facebook";
            Drawable iconFB = getResources().getDrawable(ShareIconRes.shareFacebook);
            if (null != iconFB) {
                // mutate gives this drawable its own state, so the tint does not spread to other
                // users of the same resource.
                iconFB.mutate().setColorFilter(Color.parseColor("#3b5998"),
                        PorterDuff.Mode.SRC_ATOP);
                shareTarget.icon = iconFB;
            }
            Intent targetIntent = new Intent(intent);
            // Package and class are the same string, so the launcher must handle this entry
            // specially.
            targetIntent.setClassName("com.facebook.katana", "com.facebook.katana");
            shareTarget.intent = targetIntent;
            shareTargets.add(shareTarget);
        }
        /////Add the QRImage target
        ShareTarget imgShareTarget = new ShareTarget();
        imgShareTarget.label = "QRImage";
        imgShareTarget.icon = ContextCompat.getDrawable(getActivity(), ShareIconRes.shareQrImage);
        // The QR entry keeps the unpinned intent only so the tap handler can read the URL extra
        // from it.
        Intent imgShare = new Intent(intent);
        imgShareTarget.intent = imgShare;
        shareTargets.add(imgShareTarget);
        // The list is never empty here, since the QR entry was just added; the sort places the
        // synthetic entries among the real ones by label.
        if (shareTargets.size() != 0) {
            Collections.sort(shareTargets, new LabelComparator(getActivity()));
        }
        addCopyTarget(intent);
    }

    public Drawable loadIconForDensity(Resources resources, int iconId, ResolveInfo resolveInfo) {
        Drawable icon = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                // With a known launcher density the icon is fetched at that density and returned
                // directly; a missing resource is caught below and yields null.
                if (launcherIconDensity != -1) {
                    return resources.getDrawableForDensity(iconId, launcherIconDensity);
                }
            }
            // Without a launcher density the ResolveInfo's own icon is used, ignoring iconId.
            icon = resolveInfo.loadIcon(packageManager);
        } catch (Resources.NotFoundException e) {
            // do nothing
        }
        return icon;
    }

    public Drawable loadTargetIcon(ResolveInfo resolveInfo) {
        try {
            // Tries the resolve package first, then the icon resource of the activity's package,
            // and finally the platform's default icon for the ResolveInfo.
            String packageName = resolveInfo.resolvePackageName;
            if (packageName != null && resolveInfo.icon != 0) {
                Resources resources = packageManager.getResourcesForApplication(packageName);
                Drawable icon = loadIconForDensity(resources, resolveInfo.icon, resolveInfo);
                if (icon != null)
                    return icon;
            }
            int iconRes = resolveInfo.getIconResource();
            if (iconRes != 0) {
                Resources resources = packageManager
                        .getResourcesForApplication(resolveInfo.activityInfo.packageName);
                Drawable icon = loadIconForDensity(resources, iconRes, resolveInfo);
                if (icon != null)
                    return icon;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged and falls through to the default icon.
            Logger.error(TAG, e);
        }
        return resolveInfo.loadIcon(packageManager);
    }

    /**
     * 记录分享到哪个app
     *
     * @param appName
     */
    public final void trackShareAppDetail(String appName) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appName", appName);
            TrackUtil.trackEvent("ShareToAppDetail", params);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void updateShareTargetType(ShareTarget shareTarget){
        // The content URL extra identifies the share on the server; it may be null, which is
        // passed on as is.
        String shortUrl = shareTarget.intent.getStringExtra("com.alibaba.aliexpresshd.share.FB_CONTENT_URL");
        String type = shareTarget.label.toString();
        try {
            // Synthetic entries have no ResolveInfo, so this throws and is caught, leaving the
            // type as the label, for example "QRImage".
            if("com.facebook.katana".equals(shareTarget.resolveInfo.activityInfo.packageName)) {
                type = "Facebook";
            } else if("com.vkontakte.android".equals(shareTarget.resolveInfo.activityInfo.packageName)) {
                type = "VK";
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        Logger.log(TAG, "updateShareTargetType shortUrl: " + shortUrl + ", shareTargetType: " + type);
        // The callback only logs; a failed update never affects the share or the dialog.
        ShareHelper.updateShareTargetType(shortUrl, type, new BusinessCallback() {
            @Override
            public void onBusinessResult(BusinessResult business) {
                if (business != null && business.isSuccessful()) {
                    Object object = business.getData();
                    if (object instanceof UpdateShareTargetTypeResult) {
                        UpdateShareTargetTypeResult result = (UpdateShareTargetTypeResult) object;
                        if (result.success) {
                            Logger.log(TAG, "update shareTargetType success");
                        } else {
                            Logger.log(TAG, "update shareTargetType failed, errMsg: " + result.errorMessage);
                        }
                    }

                }
            }
        });
    }
}
