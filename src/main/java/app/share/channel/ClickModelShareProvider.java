package app.share.channel;

import com.bralelix.module.share.service.unit.IShareUnit;
import com.bralelix.module.share.service.unit.UnitInfo;

import java.util.ArrayList;
import java.util.List;

import app.base.AppGlobals;
import app.util.AndroidUtil;
import share.channel.ShareUnitProvider;

/** The server's channel list: each channel whose app is installed, then the default channels. */
public class ClickModelShareProvider extends ShareUnitProvider {
    private final List<ShareClickModel> models;

    public ClickModelShareProvider(List<ShareClickModel> models) {
        this.models = models;
    }

    @Override
    public List<IShareUnit> getShareUnits() {
        List<IShareUnit> units = new ArrayList<>();
        for (ShareClickModel model : models) {
            // Channels without a pkgId or whose app is not installed are skipped; the rest keep
            // the server list's order.
            if (model.pkgId != null && AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(), model.pkgId)) {
                UnitInfo info = new UnitInfo();
                info.setPkgId(model.pkgId);
                info.setDisplayName(model.label);
                units.add(shareService.getShareUnitFactory().buildSystemDefaultShareUnit(info));
            }
        }
        // Default units always come after the installed ones, even when none were added.
        addDefaultUnits(units);
        return units;
    }
}
