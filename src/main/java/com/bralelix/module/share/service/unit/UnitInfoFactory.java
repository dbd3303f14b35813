/*
 * Builds ready-filled UnitInfo descriptors for each share target and classifies descriptors by
 * their id. Each builder returns a new instance and reads labels and icons through
 * AppGlobals.getAppContext(), so the global context must exist before any builder runs. The id
 * constants come in two shapes: package-style ids of other apps, and ids under
 * com.bralelix.module.share.service for in-app actions and for unify and web variants. Variant
 * builders call a base builder and then overwrite only the id, so a variant shares its base's
 * label, icon and install flag. The is* helpers compare ids against these constants.
 */
package com.bralelix.module.share.service.unit;

import android.text.TextUtils;

import app.base.AppGlobals;
import module.share.service.res.R;
import support.compat.content.ResourceUtils;

public class UnitInfoFactory {
    /**
     * Every in-app id in this class starts with this prefix, including PACKAGEID_SMS and all the
     * share-service ids below.
     */
    public static final String PACKAGEID_PRE_ALIEXPRESS = "com.bralelix";
    public static final String PACKAGEID_WHATSAPP = "com.whatsapp";
    public static final String PACKAGEID_GMAIL ="com.google.android.gm";
    public static final String PACKAGEID_INSTAGRAM = "com.instagram.android";
    public static final String PACKAGEID_KAKAOTALK = "com.kakao.talk";
    public static final String PACKAGEID_RU_OK = "ru.ok.android";
    public static final String PACKAGEID_VIBER = "com.viber.voip";
    public static final String PACKAGEID_MESSENGER = "com.facebook.orca";
    public static final String PACKAGEID_FACEBOOK = "com.facebook.katana";
    public static final String PACKAGEID_PINTEREST = "com.pinterest";
    public static final String PACKAGEID_SMS = "com.bralelix.sms.android";
    public static final String PACKAGEID_TWITTER = "com.twitter.android";
    public static final String PACKAGEID_VK = "com.vkontakte.android";
    public static final String PACKAGEID_SNAPCHAT = "com.snapchat.android";
    public static final String PACKAGEID_TELEGAM = "org.telegram.messenger";

    /**
     * Variant ids do not name an installed package; each one is set only by overwriting the id of
     * its base descriptor, whose checkInstalled is false in every case here.
     */
    public static final String PACKAGEID_VK_UNIFY = "com.bralelix.module.share.service.vk_unify";
    public static final String PACKAGEID_VK_WEB = "com.bralelix.module.share.service.vk_web";
    public static final String PACKAGEID_TWITTER_UNIFY = "com.bralelix.module.share.service.twitter_unify";
    public static final String PACKAGEID_TWITTER_WEB = "com.bralelix.module.share.service.twitter_web";
    public static final String PACKAGEID_FACEBOOK_UNIFY = "com.bralelix.module.share.service.facebook_unify";
    public static final String PACKAGEID_FACEBOOK_WEB = "com.bralelix.module.share.service.facebook_web";
    public static final String PACKAGEID_PINTEREST_UNIFY = "com.bralelix.module.share.service.pinterest_unify";
    public static final String PACKAGEID_PINTEREST_WEB = "com.bralelix.module.share.service.pinterest_web";


    /**
     * Ids for actions handled inside the app rather than by another app; their builders all set
     * checkInstalled false.
     */
    public static final String PACKAGEID_MORE = "com.bralelix.module.share.service.more";
    public static final String PACKAGEID_QR_CODE = "com.bralelix.module.share.service.qr_code";
    public static final String COPY_AECode = "com.bralelix.module.share.service.copy_ae_code";
    public static final String COPY_TO_CLICKBOARD = "com.bralelix.module.share.service.copy_to_clickboard";

    /**
     * Unlike the clipboard builder below, this sets no display name, so getDisplayName returns
     * null for this entry. The icon comes through ResourceUtils, as in the clipboard builder.
     */
    public static UnitInfo buildAECodeUnitInfo() {
        UnitInfo aeCodeUnit = new UnitInfo();
        aeCodeUnit.setPkgId(COPY_AECode);
        aeCodeUnit.setIconDrawable(ResourceUtils.getDrawable(AppGlobals.getAppContext(),R.drawable.ic_copy_ae_code));
        aeCodeUnit.setCheckInstalled(false);
        return aeCodeUnit;
    }

    /**
     * Same shape as buildAECodeUnitInfo but with a localised label from
     * R.string.share_copy_to_clipboard.
     */
    public static UnitInfo buildClickBoardUnitInfo() {
        UnitInfo clickboardUnit = new UnitInfo();
        clickboardUnit.setPkgId(COPY_TO_CLICKBOARD);
        clickboardUnit.setDisplayName(AppGlobals.getAppContext().getString(R.string.share_copy_to_clipboard));
        clickboardUnit.setIconDrawable(ResourceUtils.getDrawable(AppGlobals.getAppContext(),R.drawable.ic_copy_to_clipboard));
        clickboardUnit.setCheckInstalled(false);
        return clickboardUnit;
    }

    /**
     * From here on icons are loaded with the one-argument Resources.getDrawable on the application
     * context rather than through ResourceUtils.
     */
    public static UnitInfo buildGmailShareUnitInfo() {
        UnitInfo unitInfo = new UnitInfo();
        unitInfo.setPkgId(PACKAGEID_GMAIL);
        // True means callers are expected to confirm the package is installed before offering this
        // entry.
        unitInfo.setCheckInstalled(true);
        unitInfo.setIconDrawable(AppGlobals.getAppContext().getResources().getDrawable(R.drawable.ic_share_gmail));
        unitInfo.setDisplayName(AppGlobals.getAppContext().getResources().getString(R.string.share_gmail));
        return unitInfo;
    }

    public static UnitInfo buildInstagramDirectShareUnitInfo() {
        UnitInfo unitInfo = new UnitInfo();
        unitInfo.setPkgId(PACKAGEID_INSTAGRAM);
        // The only builder that sets a class name, pointing at one activity inside the package;
        // every other builder leaves className null.
        unitInfo.setClassName("com.instagram.share.handleractivity.ShareHandlerActivity");
        unitInfo.setCheckInstalled(true);
        unitInfo.setIconDrawable(AppGlobals.getAppContext().getResources().getDrawable(R.drawable.ic_share_instagram));
        unitInfo.setDisplayName(AppGlobals.getAppContext().getResources().getString(R.string.share_instagram));
        return unitInfo;
    }

    public static UnitInfo buildKakaotalkShareUnitInfo() {
        UnitInfo unitInfo = new UnitInfo();
        unitInfo.setPkgId(PACKAGEID_KAKAOTALK);
        unitInfo.setCheckInstalled(true);
        unitInfo.setIconDrawable(AppGlobals.getAppContext().getResources().getDrawable(R.drawable.ic_share_kakaotalk));
        unitInfo.setDisplayName(AppGlobals.getAppContext().getResources().getString(R.string.share_kakaotalk));
        return unitInfo;
    }

    public static UnitInfo buildOkShareUnitInfo() {
        UnitInfo unitInfo = new UnitInfo();
        unitInfo.setPkgId(PACKAGEID_RU_OK);
        unitInfo.setCheckInstalled(true);
        unitInfo.setIconDrawable(AppGlobals.getAppContext().getResources().getDrawable(R.drawable.ic_share_ok));
        unitInfo.setDisplayName(AppGlobals.getAppContext().getResources().getString(R.string.share_ok));
        return unitInfo;
    }

    /**
     * Base descriptor for the three PACKAGEID_VK ids; the unify and web builders reuse it, so
     * edits here reach all three.
     */
    public static UnitInfo buildVkShareUnitInfo() {
        UnitInfo unitInfo = new UnitInfo();
        unitInfo.setPkgId(PACKAGEID_VK);
        unitInfo.setDisplayName(AppGlobals.getAppContext().getResources().getString(R.string.share_vk));
        unitInfo.setIconDrawable(AppGlobals.getAppContext().getResources().getDrawable(R.drawable.ic_share_vk));
        // False even though the id has package form, so this entry, and both variants, skip the
        // install check.
        unitInfo.setCheckInstalled(false);
        return unitInfo;
    }

    /**
     * Only the id changes, so label, icon and checkInstalled=false come from the base, and isVK
     * still returns true for the result.
     */
    public static UnitInfo buildVkUnifyShareUnitInfo() {
        UnitInfo info = buildVkShareUnitInfo();
        info.setPkgId(PACKAGEID_VK_UNIFY);
        return info;
    }

    /**
     * Same reuse as the unify builder; isVK matches this id too.
     */
    public static UnitInfo buildVkWebShareUnitInfo() {
        UnitInfo info = buildVkShareUnitInfo();
        info.setPkgId(PACKAGEID_VK_WEB);
        return info;
    }

    public static UnitInfo buildViberShareUnitInfo() {
        UnitInfo unitInfo = new UnitInfo();
        unitInfo.setPkgId(PACKAGEID_VIBER);
        unitInfo.setDisplayName(AppGlobals.getAppContext().getResources().getString(R.string.share_viber));
        unitInfo.setIconDrawable(AppGlobals.getAppContext().getResources().getDrawable(R.drawable.ic_share_viber));
        unitInfo.setCheckInstalled(true);
        return unitInfo;
    }

    /**
     * Base for the Twitter unify and web variants, which inherit checkInstalled=false from it.
     */
    public static UnitInfo buildTwitterShareUnitInfo() {
        UnitInfo unitInfo = new UnitInfo();
        unitInfo.setPkgId(PACKAGEID_TWITTER);
        unitInfo.setDisplayName(AppGlobals.getAppContext().getResources().getString(R.string.share_twitter));
        unitInfo.setIconDrawable(AppGlobals.getAppContext().getResources().getDrawable(R.drawable.ic_share_twitter));
        unitInfo.setCheckInstalled(false);
        return unitInfo;
    }

    /**
     * Replaces only the id; no isTwitter helper exists, so callers must compare ids directly.
     */
    public static UnitInfo buildTwitterUnifyShareUnitInfo(){
        UnitInfo unitInfo = buildTwitterShareUnitInfo();
        unitInfo.setPkgId(PACKAGEID_TWITTER_UNIFY);
        return unitInfo;
    }

    public static UnitInfo buildTwitterWebShareUnitInfo(){
        UnitInfo unitInfo = buildTwitterShareUnitInfo();
        unitInfo.setPkgId(PACKAGEID_TWITTER_WEB);
        return unitInfo;
    }

    /**
     * Read together with the existing note on the id: the label is localised and no class name is
     * set.
     */
    public static UnitInfo buildSMSShareUnitInfo() {
        UnitInfo unitInfo = new UnitInfo();
        // The id sits under the com.bralelix prefix and does not name a real SMS app, so an
        // install check would fail; checkInstalled stays false.
        unitInfo.setPkgId(PACKAGEID_SMS);
        unitInfo.setDisplayName(AppGlobals.getAppContext().getResources().getString(R.string.share_sms));
        unitInfo.setIconDrawable(AppGlobals.getAppContext().getResources().getDrawable(R.drawable.ic_share_sms));
        unitInfo.setCheckInstalled(false);
        return unitInfo;
    }

    /**
     * Like the other in-app actions, the install flag is false because no external package is
     * involved.
     */
    public static UnitInfo buildQRImageShareUnitInfo(){
        UnitInfo unitInfo = new UnitInfo();
        unitInfo.setPkgId(PACKAGEID_QR_CODE);
        unitInfo.setDisplayName(AppGlobals.getAppContext().getResources().getString(R.string.share_qr_code));
        unitInfo.setIconDrawable(AppGlobals.getAppContext().getResources().getDrawable(R.drawable.ic_share_qr_code));
        unitInfo.setCheckInstalled(false);
        return unitInfo;
    }

    public static UnitInfo buildPinterestShareUnitInfo() {
        UnitInfo unitInfo = new UnitInfo();
        unitInfo.setPkgId(PACKAGEID_PINTEREST);
        unitInfo.setDisplayName(AppGlobals.getAppContext().getResources().getString(R.string.share_pinterest));
        // Icon is explicitly null, and the unify and web variants inherit that null, so any view
        // showing getIconDrawable for these entries must handle null.
        unitInfo.setIconDrawable(null);
        unitInfo.setCheckInstalled(false);
        return unitInfo;
    }

    /**
     * Copies the base entry, including its null icon, and swaps the id.
     */
    public static UnitInfo buildPinterestUnifyShareUnitInfo() {
        UnitInfo info = buildPinterestShareUnitInfo();
        info.setPkgId(PACKAGEID_PINTEREST_UNIFY);
        return info;
    }

    public static UnitInfo buildPinterestWebShareUnitInfo() {
        UnitInfo info = buildPinterestShareUnitInfo();
        info.setPkgId(PACKAGEID_PINTEREST_WEB);
        return info;
    }

    /**
     * Calls the base builder declared just below; declaration order does not matter for static
     * methods.
     */
    public static UnitInfo buildFacebookUnifyShareUnitInfo(){
        UnitInfo info = buildFacebookUnitInfo();
        info.setPkgId(PACKAGEID_FACEBOOK_UNIFY);
        return info;
    }

    /**
     * Base descriptor for the three Facebook ids that isFacebook accepts.
     */
    public static UnitInfo buildFacebookUnitInfo() {
        UnitInfo unitInfo = new UnitInfo();
        unitInfo.setPkgId(PACKAGEID_FACEBOOK);
        unitInfo.setDisplayName(AppGlobals.getAppContext().getResources().getString(R.string.share_facebook));
        unitInfo.setIconDrawable(AppGlobals.getAppContext().getResources().getDrawable(R.drawable.ic_share_facebook));
        unitInfo.setCheckInstalled(false);
        return unitInfo;
    }

    /**
     * Only the id differs from buildFacebookUnitInfo, so isFacebook also returns true for this
     * entry.
     */
    public static UnitInfo buildFacebookWebUnitInfo(){
        UnitInfo info = buildFacebookUnitInfo();
        info.setPkgId(PACKAGEID_FACEBOOK_WEB);
        return info;
    }

    public static UnitInfo buildMessengerShareUnitInfo() {
        UnitInfo unitInfo = new UnitInfo();
        unitInfo.setPkgId(PACKAGEID_MESSENGER);
        unitInfo.setDisplayName(AppGlobals.getAppContext().getResources().getString(R.string.share_messenger));
        unitInfo.setIconDrawable(AppGlobals.getAppContext().getResources().getDrawable(R.drawable.ic_share_messenger));
        unitInfo.setCheckInstalled(true);
        return unitInfo;
    }

    public static UnitInfo buildTelegramShareUnitInfo(){
        UnitInfo unitInfo = new UnitInfo();
        unitInfo.setPkgId(PACKAGEID_TELEGAM);
        // A literal rather than a string resource, so this label stays the same in every locale.
        unitInfo.setDisplayName("Telegram");
        unitInfo.setIconDrawable(AppGlobals.getAppContext().getResources().getDrawable(R.drawable.ic_share_telegram));
        unitInfo.setCheckInstalled(true);
        return unitInfo;
    }

    /**
     * One of the builders with checkInstalled true, alongside Gmail, Instagram, KakaoTalk, OK,
     * Viber, Messenger and Telegram.
     */
    public static UnitInfo buildWhatsAppShareUnitInfo() {
        UnitInfo unitInfo = new UnitInfo();
        unitInfo.setPkgId(PACKAGEID_WHATSAPP);
        unitInfo.setCheckInstalled(true);
        unitInfo.setIconDrawable(AppGlobals.getAppContext().getResources().getDrawable(R.drawable.ic_share_whatsapp));
        unitInfo.setDisplayName(AppGlobals.getAppContext().getResources().getString(R.string.share_whatsapp));
        return unitInfo;
    }

    /**
     * Entry that stands for the extra page of targets; isMore identifies it by this id.
     */
    public static UnitInfo buildMoreShareUnitInfo() {
        UnitInfo unitInfo = new UnitInfo();
        unitInfo.setPkgId(PACKAGEID_MORE);
        unitInfo.setDisplayName(AppGlobals.getAppContext().getString(R.string.share_more));
        unitInfo.setIconDrawable(AppGlobals.getAppContext().getResources().getDrawable(R.drawable.ic_share_more));
        unitInfo.setCheckInstalled(false);
        return unitInfo;
    }

    /**
     * Accepts the base VK id and both variants; a null descriptor or empty id gives false.
     * Example: buildVkWebShareUnitInfo() yields true, buildTwitterShareUnitInfo() yields false.
     */
    public static boolean isVK(UnitInfo unitInfo){
        return unitInfo != null && !TextUtils.isEmpty(unitInfo.getPkgId())
                && (PACKAGEID_VK.equals(unitInfo.getPkgId())
                    || PACKAGEID_VK_WEB.equals(unitInfo.getPkgId())
                    || PACKAGEID_VK_UNIFY.equals(unitInfo.getPkgId()));
    }

    /**
     * Exact match on one id with no variants; calling equals on the constant makes a null argument
     * return false rather than throw.
     */
    public static boolean isInstagram(String pkgId){
        return PACKAGEID_INSTAGRAM.equals(pkgId);
    }

    public static boolean isKakaoTalk(String pkgId){
        return PACKAGEID_KAKAOTALK.equals(pkgId);
    }

    /**
     * Same three-way test as isVK, over the base Facebook id plus its web and unify ids.
     */
    public static boolean isFacebook(UnitInfo unitInfo){
        return unitInfo != null && !TextUtils.isEmpty(unitInfo.getPkgId())
                && (PACKAGEID_FACEBOOK.equals(unitInfo.getPkgId())
                    || PACKAGEID_FACEBOOK_WEB.equals(unitInfo.getPkgId())
                    || PACKAGEID_FACEBOOK_UNIFY.equals(unitInfo.getPkgId()));
    }

    /**
     * Takes a raw id rather than a UnitInfo; null returns false.
     */
    public static boolean isMessenger(String pkgId){
        return PACKAGEID_MESSENGER.equals(pkgId);
    }

    /**
     * True only for PACKAGEID_MORE; the fromMorePage flag on UnitInfo is not consulted.
     */
    public static boolean isMore(String pkgId){
        return PACKAGEID_MORE.equals(pkgId);
    }
}
