/*
 * Assembles a share-target list by checking, one package id at a time, whether each target app is
 * installed, adding its unit only if so, and then handing the list to addDefaultUnits. The order
 * of the checks is the order of the list, and every call rebuilds the list from fresh checks.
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

public class CompactShareTargets extends ShareUnitProvider {

    @Override
    public List<IShareUnit> getShareUnits() {
        List<IShareUnit> units = new ArrayList<>();

        // Whatsapp
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.whatsapp")){
            // Factory-built unit: the inherited shareService wraps a UnitInfoFactory descriptor in
            // a system default share unit.
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildWhatsAppShareUnitInfo()));
        }

        // Fb
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.facebook.katana")){
            units.add(new FacebookUnifyShareUnit());
        }

        // Instagram
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.instagram.android")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildInstagramDirectShareUnitInfo()));
        }

        // Messenger
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.facebook.orca")){
            units.add(new MessengerShareUnit());
        }

        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.twitter.android")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildTwitterShareUnitInfo()));
        }

        // Called last so it sees every app unit; with only com.whatsapp and com.twitter.android
        // installed, it receives those two units in that order.
        addDefaultUnits(units);

        return units;
    }
}
