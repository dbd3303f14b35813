package com.bralelix.module.share.service;

import com.bralelix.module.share.service.unit.IShareUnit;
import com.bralelix.module.share.service.unit.UnitInfo;

/** Builds the share channels. */
public interface IShareUnitFactory {
    IShareUnit buildCopyClickBoardShareUnit();

    IShareUnit buildFacebookShareUnit();

    IShareUnit buildMoreShareUnit();

    IShareUnit buildPinterestUnifyShareUnit();

    IShareUnit buildQrCodeShareUnit();

    /**
     * The only builder that takes input; the others build channels with nothing passed in.
     */
    IShareUnit buildSystemDefaultShareUnit(UnitInfo unitInfo);

    IShareUnit buildTwitterUnifyShareUnit();

    IShareUnit buildVkUnifyShareUnit();
}
