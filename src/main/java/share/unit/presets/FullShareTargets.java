/*
 * Probes seven target apps in a fixed order, from com.facebook.katana to com.google.android.gm,
 * appends a share unit for each installed one and then passes the list to addDefaultUnits.
 * Installed state is read through AndroidUtil with the application context from AppGlobals on
 * every call, so no result is cached between calls.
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

public class FullShareTargets extends ShareUnitProvider {

    @Override
    public List<IShareUnit> getShareUnits() {
        List<IShareUnit> units = new ArrayList<>();

        // Fb
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.facebook.katana")){
            units.add(new FacebookUnifyShareUnit());
        }

        // Telegram
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"org.telegram.messenger")){
            // A UnitInfoFactory descriptor is wrapped by the inherited shareService factory into a
            // system default unit; the same pattern serves every target here except the two built
            // with new.
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildTelegramShareUnitInfo()));
        }

        // Instagram
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.instagram.android")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildInstagramDirectShareUnitInfo()));
        }

        // Messenger
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.facebook.orca")){
            units.add(new MessengerShareUnit());
        }

        // Whatsapp
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.whatsapp")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildWhatsAppShareUnitInfo()));
        }

        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.twitter.android")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildTwitterShareUnitInfo()));
        }
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.google.android.gm")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildGmailShareUnitInfo()));
        }

        // With nothing installed the list is still empty here, so the result holds only what this
        // call adds.
        addDefaultUnits(units);

        return units;
    }
}
