/*
 * At construction it checks whether the package of the exist unit is installed and keeps that
 * unit, or notExist otherwise. Support checks and sharing are then forwarded to the kept unit. Its
 * own UnitInfo, passed to super, can differ from those of both delegates.
 */
package app.share.unit;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.UnitInfo;

import app.base.AppGlobals;
import share.unit.base.BaseShareUnit;
import app.util.AndroidUtil;

public class UnifyShareUnit extends BaseShareUnit {

    /**
     * Chosen in the constructor. It is public, so other code may reassign it.
     */
    public BaseShareUnit unit;


    public UnifyShareUnit(UnitInfo unitInfo,@NonNull BaseShareUnit exist,@NonNull BaseShareUnit notExist){
        super(unitInfo);
        // Only exist's package is checked. exist is dereferenced here, so it must be non-null.
        if(AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),exist.getUnitInfo().getPkgId())){
            unit=exist;
        }
        else{
            unit=notExist;
        }
    }

    @Override
    public boolean isMessageSupported(Activity context, ShareMessage shareMessage) {
        return unit.isSupported(context, shareMessage);
    }

    @Override
    public void doShare(Activity context, ShareMessage shareMessage, ShareContext shareContext, IShareCallback callback) {
        unit.share(context,shareMessage,shareContext,callback);
    }
}
