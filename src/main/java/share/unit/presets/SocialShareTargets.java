/*
 * Builds up to seven app share units in check order, from com.whatsapp to org.telegram.messenger,
 * then passes the list to addDefaultUnits. The com.facebook.katana and com.facebook.orca targets
 * use dedicated unit classes, and the other five go through the inherited shareService factory
 * with UnitInfoFactory descriptors. Every call re-queries installed packages through AndroidUtil
 * and the AppGlobals application context.
 */
package share.unit.presets;

import app.base.AppGlobals;
import app.share.unit.FacebookUnifyShareUnit;
import app.share.unit.MessengerShareUnit;
import app.util.AndroidUtil;
import com.bralelix.module.share.service.unit.IShareUnit;
import com.bralelix.module.share.service.unit.UnitInfoFactory;
import share.channel.ShareUnitProvider;

import java.util.ArrayList;
import java.util.List;

public class SocialShareTargets extends ShareUnitProvider {

    @Override
    public List<IShareUnit> getShareUnits() {
        // A new list is made per call, so each call returns its own list object.
        List<IShareUnit> units = new ArrayList<>();

        // Whatsapp
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(), "com.whatsapp")) {
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildWhatsAppShareUnitInfo()));
        }

        // Instagram
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(), "com.instagram.android")) {
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildInstagramDirectShareUnitInfo()));
        }

        // Fb
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(), "com.facebook.katana")) {
            units.add(new FacebookUnifyShareUnit());
        }

        // Messenger
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(), "com.facebook.orca")) {
            units.add(new MessengerShareUnit());
        }

        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(), "com.twitter.android")) {
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildTwitterShareUnitInfo()));
        }

        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(), "com.google.android.gm")) {
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildGmailShareUnitInfo()));
        }

        // This is the last check, so when installed its unit comes after every other app unit.
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(), "org.telegram.messenger")) {
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildTelegramShareUnitInfo()));
        }

        // Example: with only com.google.android.gm and org.telegram.messenger installed, the list
        // here is the gmail-package unit followed by the telegram-package unit.
        addDefaultUnits(units);

        return units;
    }
}
