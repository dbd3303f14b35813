/*
 * Collects share units for up to eight apps in a fixed order, starting with the
 * com.vkontakte.android check, and adds each unit only when AndroidUtil reports its package as
 * installed. Most entries are system default units built by the inherited shareService factory
 * from UnitInfoFactory descriptors. The checks for com.facebook.katana, com.facebook.orca and
 * org.telegram.messenger instantiate unit classes directly instead. The list is rebuilt on every
 * call and finished by addDefaultUnits.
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

public class ExtendedShareTargets extends ShareUnitProvider {

    @Override
    public List<IShareUnit> getShareUnits() {
        // Insertion order follows the check order below; skipped apps leave no gap or placeholder.
        List<IShareUnit> units = new ArrayList<>();

        // VK
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.vkontakte.android")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildVkShareUnitInfo()));
        }

        // Whatsapp
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.whatsapp")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildWhatsAppShareUnitInfo()));
        }

        // OK
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"ru.ok.android")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildOkShareUnitInfo()));
        }

        // Viber
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.viber.voip")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildViberShareUnitInfo()));
        }

        // Instagram
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.instagram.android")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildInstagramDirectShareUnitInfo()));
        }

        // Fb Unify
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.facebook.katana")){
            // Not routed through the factory: this target gets its own unit class, constructed
            // anew on each call.
            units.add(new FacebookUnifyShareUnit());
        }

        // Messenger
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.facebook.orca")){
            units.add(new MessengerShareUnit());
        }

        // Telegram
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"org.telegram.messenger")){
            units.add(new MessengerShareUnit());
        }

        // Receives the list after all eight checks; if only ru.ok.android and com.viber.voip are
        // installed, it gets exactly those two units, in that order.
        addDefaultUnits(units);

        return units;
    }
}
