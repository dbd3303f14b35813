/*
 * Builds the shortKeyWirelessUpdate request used by ShareHelper.updateShareTargetType, sending the
 * URL as sclickUrl and the type as trafficType.
 */
package app.share.request;

import com.bralelix.module.share.service.pojo.UpdateShareTargetTypeResult;

import app.api.netscene.BaseNetScene;
import app.share.util.ShareDefaults;

public class UpdateShareTargetTypeRequest extends BaseNetScene<UpdateShareTargetTypeResult> {
    public UpdateShareTargetTypeRequest() {
        super(ShareApis.shortKeyWirelessUpdate);
        // Always sent, alongside whatever setTrafficType adds later.
        putRequest("defaultTrafficType", ShareDefaults.defaultSnsType);
    }

    public void setTrafficType(String trafficType) {
        putRequest("trafficType", trafficType);
    }

    public void setSclickUrl(String sclickUrl) {
        putRequest("sclickUrl", sclickUrl);
    }
}
