/*
 * Produces share units for seven apps, checking com.kakao.talk first so its unit leads the list
 * when installed. Each check asks AndroidUtil whether one package id is installed and adds a
 * single unit only when the answer is true. That unit is either a factory-built system default
 * unit or an instance of a dedicated unit class. The list is built anew per call and passes
 * through addDefaultUnits before it is returned.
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

public class KakaoShareTargets extends ShareUnitProvider {

    @Override
    public List<IShareUnit> getShareUnits() {
        List<IShareUnit> units = new ArrayList<>();

        // Kakao
        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.kakao.talk")){
            // Order matters: moving this block changes where the unit appears in the returned
            // list.
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildKakaotalkShareUnitInfo()));
        }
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

        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.twitter.android")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildTwitterShareUnitInfo()));
        }

        if (AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.google.android.gm")){
            units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(UnitInfoFactory.buildGmailShareUnitInfo()));
        }
        // Example: with com.kakao.talk and com.google.android.gm installed, this receives the
        // kakao-package unit followed by the gmail-package unit.
        addDefaultUnits(units);

        return units;
    }
}
