/*
 * Supplies the list of share units a subclass wants to show. Each subclass builds its list in
 * getShareUnits. addDefaultUnits appends copy, QR code, SMS and a "more" unit, in that order. The
 * "more" unit comes from the factory of the share service, which the constructor fetches from
 * ServiceLocator.
 */
package share.channel;

import com.bralelix.module.share.service.IShareService;
import com.bralelix.module.share.service.unit.IShareUnit;

import app.service.ServiceLocator;
import app.share.unit.CopyClickBoardShareUnit;
import app.share.unit.QrCodeShareUnit;
import app.share.unit.SmsShareUnit;

import java.util.List;

public abstract class ShareUnitProvider {

    public IShareService shareService;

    public ShareUnitProvider() {
        this.shareService = ServiceLocator.getServiceInstance(IShareService.class);
    }

    public abstract List<IShareUnit> getShareUnits();

    public void addDefaultUnits(List<IShareUnit> units) {
        units.add(new CopyClickBoardShareUnit());
        units.add(new QrCodeShareUnit());
        units.add(new SmsShareUnit());
        // Depends on shareService being set by the constructor; the "more" unit always goes last.
        units.add(this.shareService.getShareUnitFactory().buildMoreShareUnit());
    }
}
