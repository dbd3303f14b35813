/*
 * Builds the ordered list of share units for a share panel from a list of channel models. Each
 * model with a non-empty package id whose app is installed on the device gets one matching unit.
 * Two package ids get dedicated unit classes, and the rest get a system default unit built from
 * channel-specific unit info. Models with unrecognised package ids add nothing, and the inherited
 * default units are always appended after the channel units.
 */
package app.share.channel;

import android.text.TextUtils;

import com.bralelix.module.share.service.unit.IShareUnit;
import com.bralelix.module.share.service.unit.UnitInfoFactory;

import app.base.AppGlobals;
import app.share.unit.FacebookUnifyShareUnit;
import app.share.unit.MessengerShareUnit;
import app.util.AndroidUtil;
import share.channel.ShareUnitProvider;

import java.util.ArrayList;
import java.util.List;

public class ChannelUnitProvider extends ShareUnitProvider {

    /**
     * The order of this list sets the order of the channel units. A null list makes getShareUnits
     * throw when it starts iterating.
     */
    public List<ShareClickModel> channels;

    public ChannelUnitProvider(List<ShareClickModel> channels) {
        this.channels = channels;
    }

    @Override
    public List<IShareUnit> getShareUnits() {
        List<IShareUnit> shareUnits = new ArrayList<>();

        for (ShareClickModel channel : channels) {
            // Empty or null package ids are dropped before the install check, so the equals
            // comparisons below never see null.
            if (TextUtils.isEmpty(channel.pkgId)) continue;
            // Channels whose app is not installed contribute no unit, even when their package id
            // is recognised.
            if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(), channel.pkgId)) {
                // Only this package id and the one checked further down use their own unit
                // classes. Every other recognised id goes through the inherited shareService
                // factory.
                if ("com.facebook.katana".equals(channel.pkgId)) {
                    shareUnits.add(new FacebookUnifyShareUnit());
                } else if ("com.twitter.android".equals(channel.pkgId)) {
                    // Each factory branch differs only in which UnitInfoFactory builder supplies
                    // the channel info for the system default unit.
                    shareUnits.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildTwitterShareUnitInfo()));
                } else if ("com.vkontakte.android".equals(channel.pkgId)) {
                    shareUnits.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildVkShareUnitInfo()));
                } else if ("com.whatsapp".equals(channel.pkgId)) {
                    shareUnits.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildWhatsAppShareUnitInfo()));
                } else if ("com.viber.voip".equals(channel.pkgId)) {
                    shareUnits.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildViberShareUnitInfo()));
                } else if ("ru.ok.android".equals(channel.pkgId)) {
                    shareUnits.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildOkShareUnitInfo()));
                } else if ("com.google.android.gm".equals(channel.pkgId)) {
                    shareUnits.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildGmailShareUnitInfo()));
                } else if ("com.kakao.talk".equals(channel.pkgId)) {
                    shareUnits.add(shareService.getShareUnitFactory()
                            .buildSystemDefaultShareUnit(UnitInfoFactory.buildKakaotalkShareUnitInfo()));
                } else if ("com.instagram.android".equals(channel.pkgId)) {
                    shareUnits.add(shareService.getShareUnitFactory()
                            .buildSystemDefaultShareUnit(UnitInfoFactory.buildInstagramDirectShareUnitInfo()));
                } else if ("com.facebook.orca".equals(channel.pkgId)) {
                    shareUnits.add(new MessengerShareUnit());
                } else if ("org.telegram.messenger".equals(channel.pkgId)) {
                    shareUnits.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildTelegramShareUnitInfo()));
                }
            }
        }
        // Default units always come last, after every channel unit, whatever the channel list
        // holds.
        addDefaultUnits(shareUnits);
        return shareUnits;
    }
}
