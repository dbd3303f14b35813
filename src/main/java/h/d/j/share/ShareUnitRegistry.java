/*
 * Turns apps into share units built by the IShareService factory. createShareUnit maps a package
 * name or label to a dedicated unit, or to a system unit when the app is installed.
 * queryShareUnits lists the activities that can handle an intent, keeps a single Facebook entry,
 * adds QR-code and optional copy entries, and sorts by name. filterInstalledUnits drops units
 * whose external app is not installed. The static lookup maps are filled in class initialisers and
 * shared by all callers.
 */
package h.d.j.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.bralelix.module.share.service.IShareService;
import com.bralelix.module.share.service.unit.IShareUnit;
import com.bralelix.module.share.service.unit.UnitInfo;

import app.share.unit.SystemShare;
import app.share.flow.UnitNameComparator;
import app.share.util.ShareUtils;
import app.base.AppGlobals;
import app.util.AndroidUtil;
import app.util.StringUtils;
import app.service.ServiceLocator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ShareUnitRegistry {

    /**
     * Maps sns_ keys to the Android package names of those apps.
     */
    public static final HashMap<String, String> snsPackages = new HashMap<>();

    /**
     * These two maps are inverses of each other for the same three apps.
     */
    public static final Map<String, String> labelToPackage = new HashMap<>();
    public static final Map<String, String> packageToLabel = new HashMap<>();

    static {
        snsPackages.put("sns_VK", "com.vkontakte.android");
        snsPackages.put("sns_WhatsApp", "com.whatsapp");
        snsPackages.put("sns_Viber", "com.viber.voip");
        snsPackages.put("sns_Instagram", "com.instagram.android");
        snsPackages.put("sns_FaceBook", "com.facebook.katana");
        snsPackages.put("sns_Messenger", "com.facebook.orca");
        snsPackages.put("sns_Twitter", "com.twitter.android");
        snsPackages.put("sns_Mail", "com.google.android.gm");
        snsPackages.put("sns_KakaoTalk", "com.kakao.talk");
        snsPackages.put("sns_Telegram", "org.telegram.messenger");
    }

    static {
        labelToPackage.put("Facebook", "com.facebook.katana");
        labelToPackage.put("Twitter", "com.twitter.android");
        labelToPackage.put("Vkontakte", "com.vkontakte.android");

        packageToLabel.put("com.facebook.katana", "Facebook");
        packageToLabel.put("com.twitter.android", "Twitter");
        packageToLabel.put("com.vkontakte.android", "Vkontakte");
    }

    public static IShareUnit createShareUnit(String pkgId) {
        // Accepts either a label or a package name. For "Facebook", newPkgId becomes
        // com.facebook.katana, while label stays null because the lookup below uses the original
        // pkgId. For "com.twitter.android", label becomes "Twitter".
        String newPkgId = labelToPackage.get(pkgId);
        if (TextUtils.isEmpty(newPkgId)) {
            newPkgId = pkgId;
        }
        String label = packageToLabel.get(pkgId);

        IShareService service = ServiceLocator.getServiceInstance(IShareService.class);
        IShareUnit unit = null;

        if ("com.facebook.katana".equals(newPkgId) || "Facebook".equals(label)) {
            unit = service.getShareUnitFactory().buildFacebookShareUnit();
        } else if ("com.twitter.android".equals(newPkgId) || "Twitter".equals(label)) {
            unit = service.getShareUnitFactory().buildTwitterUnifyShareUnit();
        } else if ("com.vkontakte.android".equals(newPkgId) || "Vkontakte".equals(label)) {
            unit = service.getShareUnitFactory().buildVkUnifyShareUnit();
        } else if ("Pinterest".equals(label)) {
            unit = service.getShareUnitFactory().buildPinterestUnifyShareUnit();
        } else if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(), newPkgId)) {
            UnitInfo unitInfo = new UnitInfo();
            unitInfo.setCheckInstalled(true);
            unitInfo.setPkgId(newPkgId);
            unit = service.getShareUnitFactory().buildSystemDefaultShareUnit(unitInfo);
        }

        return unit;
    }

    @NotNull
    public static ArrayList<IShareUnit> queryShareUnits(Activity activity, Intent intent, boolean withCopy) {

        // 先获取到能处理目标Activity的所有activity
        PackageManager mPackageManager = activity.getPackageManager();
        List<ResolveInfo> returnInfoList = mPackageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (returnInfoList == null || returnInfoList.size() <= 0) {
            return new ArrayList<>();
        }
        // The first match is the reference: only entries with its priority and isDefault value are
        // kept below.
        ResolveInfo resolveInfo = returnInfoList.get(0);

        // 容错
        if (resolveInfo == null) {
            return new ArrayList<>();
        }

        IShareService service = ServiceLocator.getServiceInstance(IShareService.class);
        ArrayList<IShareUnit> resultList = new ArrayList<>();
        boolean isFbAdded = false;

        for (ResolveInfo info : returnInfoList) {
            if (info != null && resolveInfo.priority == info.priority
                && resolveInfo.isDefault == info.isDefault) {
                UnitInfo unitInfo = new UnitInfo();
                unitInfo.setPkgId(info.activityInfo.packageName);
                unitInfo.setClassName(info.activityInfo.name);
                CharSequence label = info.loadLabel(mPackageManager);
                // Falls back to the package name so the display name is never null.
                if (label == null) {
                    // 兜底：未获取到应用 label 时，用包名
                    label = info.activityInfo.packageName;
                }
                unitInfo.setDisplayName(label.toString());
                unitInfo.setIconDrawable(ShareUtils.loadAppIcon(info));

                // 对Facebook进行特殊处理
                // fb处理逻辑1：系统中如果装了fb，就只保留一个定制化的fb共享途径
                // fb处理逻辑2：系统中没有装fb，则追加定制化的fb unit到返回值上
                IShareUnit unit;
                if ("com.facebook.katana".equals(unitInfo.getPkgId())) {
                    if (!isFbAdded) {
                        isFbAdded = true;
                        unit = service.getShareUnitFactory().buildFacebookShareUnit();
                    } else {
                        // Every later Facebook activity is skipped, so at most one Facebook unit
                        // is added.
                        continue;
                    }
                } else {
                    unit = new SystemShare(unitInfo);
                }
                resultList.add(unit);
            }
        }

        if (!isFbAdded) {
            resultList.add(service.getShareUnitFactory().buildFacebookShareUnit());
        }

        // The QR-code unit is added before sorting, so it is ordered by name along with the app
        // entries.
        resultList.add(service.getShareUnitFactory().buildQrCodeShareUnit());

        Collections.sort(resultList, new UnitNameComparator());

        if (withCopy) {
            // Inserted after sorting so the copy entry always stays first.
            resultList.add(0, service.getShareUnitFactory().buildCopyClickBoardShareUnit());
        }

        return resultList;

    }

    @NotNull
    public static List<IShareUnit> filterInstalledUnits(Activity activity, List<IShareUnit> shareUnitList) {
        // Keeps the input order and drops null entries.
        List<IShareUnit> returnList = new ArrayList<>(shareUnitList.size());

        for (IShareUnit unit : shareUnitList) {
            if (unit == null) {
                continue;
            }

            UnitInfo unitInfo = unit.getUnitInfo();
            // Units with no info, an empty package, or a com.bralelix package are kept without an
            // install check.
            if (unitInfo == null || !StringUtils.isNotEmpty(unitInfo.getPkgId()) || unitInfo.getPkgId().startsWith("com.bralelix")) {
                returnList.add(unit);
                continue;
            }

            if (AndroidUtil.isPackageInstalled(activity, unitInfo.getPkgId())) {
                returnList.add(unit);
            }
        }

        return returnList;
    }
}
