/*
 * Assembles share units for seven apps, probing com.whatsapp, com.vkontakte.android and
 * com.viber.voip before the rest and ending with ru.ok.android. Each probe adds exactly one unit
 * when its package is installed and nothing otherwise, so the list holds zero to seven app units
 * before addDefaultUnits runs on it. Units come either from the inherited shareService factory or
 * from the two dedicated classes constructed with new.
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

public class RegionalShareTargets extends ShareUnitProvider {

    @Override
    public List<IShareUnit> getShareUnits() {
        // Insertion order is preserved, so the check order below is the order of the result.
        List<IShareUnit> units = new ArrayList<>();

        // Whatsapp
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.whatsapp")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildWhatsAppShareUnitInfo()));
        }

        // VK
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.vkontakte.android")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildVkShareUnitInfo()));
        }

        // Viber
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.viber.voip")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildViberShareUnitInfo()));
        }

        // Messenger
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.facebook.orca")){
            units.add(new MessengerShareUnit());
        }

        // Instagram
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.instagram.android")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildInstagramDirectShareUnitInfo()));
        }

        // Facebook
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.facebook.katana")){
            units.add(new FacebookUnifyShareUnit());
        }

        // OK
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"ru.ok.android")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildOkShareUnitInfo()));
        }


        // Example: with com.viber.voip and ru.ok.android installed, this receives the
        // viber-package unit followed by the ok-package unit.
        addDefaultUnits(units);

        return units;
    }
}
