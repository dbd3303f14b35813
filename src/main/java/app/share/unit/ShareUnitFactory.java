/*
 * Implements IShareUnitFactory by returning a new unit on each call. The Pinterest, Twitter and VK
 * builders wrap an app-based SystemShare and a web fallback in a UnifyShareUnit, whose constructor
 * checks at once which package is installed. The Facebook builder does the same through
 * FacebookUnifyShareUnit.
 */
package app.share.unit;

import android.text.TextUtils;

import com.bralelix.module.share.service.IShareUnitFactory;
import com.bralelix.module.share.service.unit.IShareUnit;
import com.bralelix.module.share.service.unit.UnitInfo;
import com.bralelix.module.share.service.unit.UnitInfoFactory;

public class ShareUnitFactory implements IShareUnitFactory {


    @Override
    public IShareUnit buildCopyClickBoardShareUnit() {
        return new CopyClickBoardShareUnit();
    }

    @Override
    public IShareUnit buildFacebookShareUnit(){
        return new FacebookUnifyShareUnit();
    }

    //原生支持
    @Override
    public IShareUnit buildMoreShareUnit() {
        return new MoreShareUnit();
    }

    //要看是否有pinterest客户端
    @Override
    public IShareUnit buildPinterestUnifyShareUnit() {
        // The SystemShare is used when its package is installed, and the web unit otherwise.
        return new UnifyShareUnit(UnitInfoFactory.buildPinterestUnifyShareUnitInfo(),new SystemShare(UnitInfoFactory.buildPinterestShareUnitInfo()),new PinterestWebShareUnit());
    }

    @Override
    public IShareUnit buildQrCodeShareUnit() {
        return new QrCodeShareUnit();
    }

    @Override
    public IShareUnit buildSystemDefaultShareUnit(UnitInfo unitInfo) {
        // A null unitInfo or an empty package id yields null instead of a unit, so callers need to
        // check the result.
        if(unitInfo==null || TextUtils.isEmpty(unitInfo.getPkgId())){
            return null;
        }
        return new SystemShare(unitInfo);
    }

    //要看是否有twitter客户端
    @Override
    public IShareUnit buildTwitterUnifyShareUnit() {
        return new UnifyShareUnit(UnitInfoFactory.buildTwitterUnifyShareUnitInfo(),new SystemShare(UnitInfoFactory.buildTwitterShareUnitInfo()),new TwitterWebShare());
    }

    //VK统一分享
    @Override
    public IShareUnit buildVkUnifyShareUnit() {
        return new UnifyShareUnit(UnitInfoFactory.buildVkUnifyShareUnitInfo(),new SystemShare(UnitInfoFactory.buildVkShareUnitInfo()),new VkWebShare());
    }
}
