/*
 * Lists share units for five apps, with com.facebook.orca checked first so its unit heads the list
 * whenever that package is installed. Missing packages are skipped without a placeholder, and
 * addDefaultUnits runs on the list before it is returned.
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

public class MessengerShareTargets extends ShareUnitProvider {

    @Override
    public List<IShareUnit> getShareUnits() {
        List<IShareUnit> units = new ArrayList<>();
        // Messenger
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.facebook.orca")){
            // A new unit instance is made on each call; units are not reused across calls.
            units.add(new MessengerShareUnit());
        }
        // Fb
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.facebook.katana")){
            units.add(new FacebookUnifyShareUnit());
        }
        // Instagram
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.instagram.android")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildInstagramDirectShareUnitInfo()));
        }
        // Whatsapp
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.whatsapp")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildWhatsAppShareUnitInfo()));
        }
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.twitter.android")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildTwitterShareUnitInfo()));
        }
        // Gets the app units in check order; with com.whatsapp and com.facebook.orca installed,
        // that is the orca-package unit first and then the whatsapp one.
        addDefaultUnits(units);

        return units;
    }
}
