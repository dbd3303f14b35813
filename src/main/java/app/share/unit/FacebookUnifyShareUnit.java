/*
 * Picks between the SDK-based and the web-based share unit once, in the constructor, by checking
 * whether a given package is installed. Support checks and sharing are then forwarded to the
 * chosen unit. Because the choice is made at construction, installing or removing that app later
 * does not change an existing instance.
 */
package app.share.unit;

import android.app.Activity;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.IShareUnit;
import com.bralelix.module.share.service.unit.UnitInfoFactory;

import app.base.AppGlobals;
import share.unit.base.BaseShareUnit;
import app.util.AndroidUtil;

public class FacebookUnifyShareUnit extends BaseShareUnit {

    /**
     * Set in the constructor. It is public, so other code may reassign it.
     */
    public IShareUnit delegate;


    public FacebookUnifyShareUnit(){
        super(UnitInfoFactory.buildFacebookUnifyShareUnitInfo());

        if(AndroidUtil.isPackageInstalled(AppGlobals.getAppContext(),"com.facebook.katana")){
            delegate=new FacebookSdkShareUnit();
        }
        else{
            delegate=new FacebookWebShareUnit();
        }
    }

    @Override
    public boolean isMessageSupported(Activity context, ShareMessage shareMessage) {
        // Calls the delegate's public isSupported rather than its isMessageSupported override.
        return delegate.isSupported(context, shareMessage);
    }

    @Override
    public void doShare(Activity context, ShareMessage shareMessage, ShareContext shareContext, IShareCallback callback) {
        // Forwards through the delegate's share(); this doShare sends no notifications of its own.
        delegate.share(context,shareMessage,shareContext,callback);
    }
}
