/*
 * Checks five apps in order, from com.whatsapp to com.twitter.android, and adds a share unit for
 * each one whose package is installed; addDefaultUnits then receives the list. Nothing is cached,
 * so every call repeats the checks and builds new units.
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

public class ShortShareTargets extends ShareUnitProvider {

    @Override
    public List<IShareUnit> getShareUnits() {
        // Stays empty through the checks if none of the packages is installed.
        List<IShareUnit> units = new ArrayList<>();

        // Whatsapp
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.whatsapp")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildWhatsAppShareUnitInfo()));
        }

        // Fb
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.facebook.katana")){
            units.add(new FacebookUnifyShareUnit());
        }

        // Messenger
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.facebook.orca")){
             units.add(new MessengerShareUnit());
        }

        // Instagram
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.instagram.android")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildInstagramDirectShareUnitInfo()));
        }

        // Twitter
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.twitter.android")){
            // Factory route: shareService wraps the UnitInfoFactory descriptor in a system default
            // share unit.
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildTwitterShareUnitInfo()));
        }

        // Example: with com.instagram.android and com.facebook.katana installed, the katana unit
        // comes first, since its check runs earlier.
        addDefaultUnits(units);

        return units;
    }
}
