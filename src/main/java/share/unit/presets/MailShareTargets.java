/*
 * Returns share units for up to six apps, in the order com.facebook.katana, com.instagram.android,
 * com.facebook.orca, com.whatsapp, com.twitter.android, com.google.android.gm. Any app whose
 * package is not installed is skipped, and addDefaultUnits then finishes the list.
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

public class MailShareTargets extends ShareUnitProvider {

    @Override
    public List<IShareUnit> getShareUnits() {
        // Fresh per call; the install checks are repeated each time rather than cached.
        List<IShareUnit> units = new ArrayList<>();
        // Fb
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.facebook.katana")){
            // Built directly rather than through shareService, so no UnitInfoFactory descriptor is
            // involved.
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
        // If only com.google.android.gm is installed, the list arrives here with one element.
        addDefaultUnits(units);

        return units;
    }
}
