package com.bralelix.module.share.service;

import com.bralelix.module.share.service.unit.UnitInfoFactory;
import com.welteria.welteria.R;

import java.util.HashMap;
import java.util.Map;

/** The share channels' names by package id, and the file provider that hands files to them. */
public final class ShareConstants {
    /** String resource holding the authority of the share file provider. */
    public static final int FILE_PROVIDER_AUTHORITY = R.string.share_file_provider_authority;

    /** package id -> the channel's tracking name */
    public static final Map<String, String> SNS_NAMES = new HashMap<>();

    static {
        // Keys must be the same strings UnitInfo.getPkgId returns, because getSnsNameByPkgId looks
        // them up exactly.
        SNS_NAMES.put(UnitInfoFactory.PACKAGEID_VK, "sns_VK");
        SNS_NAMES.put(UnitInfoFactory.PACKAGEID_WHATSAPP, "sns_WhatsApp");
        SNS_NAMES.put(UnitInfoFactory.PACKAGEID_VIBER, "sns_Viber");
        SNS_NAMES.put(UnitInfoFactory.PACKAGEID_INSTAGRAM, "sns_Instagram");
        SNS_NAMES.put(UnitInfoFactory.PACKAGEID_FACEBOOK, "sns_FaceBook");
        SNS_NAMES.put(UnitInfoFactory.PACKAGEID_MESSENGER, "sns_Messenger");
        SNS_NAMES.put(UnitInfoFactory.PACKAGEID_TWITTER, "sns_Twitter");
        // Gmail is tracked under the generic name sns_Mail.
        SNS_NAMES.put(UnitInfoFactory.PACKAGEID_GMAIL, "sns_Mail");
        SNS_NAMES.put(UnitInfoFactory.PACKAGEID_KAKAOTALK, "sns_KakaoTalk");
        SNS_NAMES.put(UnitInfoFactory.PACKAGEID_TELEGAM, "sns_Telegram");
        SNS_NAMES.put(UnitInfoFactory.PACKAGEID_PINTEREST, "sns_Pinterest");
        SNS_NAMES.put(UnitInfoFactory.PACKAGEID_SMS, "sns_SMS");
    }

    private ShareConstants() {
    }

    /** The tracking name, or the package id itself for a channel without one. */
    public static String getSnsNameByPkgId(String pkgId) {
        // HashMap accepts a null key, so a null pkgId comes back as null instead of throwing. An
        // unlisted package id is returned as its own tracking name.
        String name = SNS_NAMES.get(pkgId);
        return name != null ? name : pkgId;
    }
}
