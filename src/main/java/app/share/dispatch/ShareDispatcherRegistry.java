/*
 * Routes a share intent to a dispatcher chosen from its target package. packageTypes maps the
 * package to a ShareType, and shareDispatchers maps that type to a dispatcher. Unknown packages,
 * and types with no dispatcher, fall back to the default launcher. Both maps are static and filled
 * while the class initializes.
 */
package app.share.dispatch;

import android.app.Activity;
import android.content.Intent;

import com.bralelix.module.facebook.service.IFacebookService;
import com.bralelix.module.facebook.service.dispatcher.IShareDispatcher;
import com.bralelix.module.facebook.service.dispatcher.IShareDispatcher.ShareType;

import app.service.ServiceLocator;

import java.util.HashMap;

public class ShareDispatcherRegistry {

    public static ShareDispatcherRegistry instance;
    public static HashMap shareDispatchers;
    public static HashMap packageTypes;

    static {
        // The maps must exist before the instance is built, because the constructor writes into
        // shareDispatchers.
        shareDispatchers = new HashMap();
        packageTypes = new HashMap();
        packageTypes.put("com.facebook.katana", ShareType.FACEBOOK);
        packageTypes.put("pkname_copy_to_clipboard", ShareType.COPYTOCLILPBOARD);

        instance = new ShareDispatcherRegistry();
    }

    public ShareDispatcherRegistry(){
        shareDispatchers.put(ShareType.DEFAULT, new DefaultShareDispatcher());

        IFacebookService facebookService = ServiceLocator.getServiceInstance(IFacebookService.class);
        // Without the Facebook service there is no FACEBOOK entry, so com.facebook.katana falls
        // back to the default dispatcher.
        if(facebookService != null){
            shareDispatchers.put(ShareType.FACEBOOK, facebookService.newFacebookShareDispatcher());
        }

        shareDispatchers.put(ShareType.COPYTOCLILPBOARD, new CopyToClipboardDispatcher());
    }

    public static ShareDispatcherRegistry getInstance(){
        return instance;
    }

    public void dispatch2(Activity activity, Intent intent){
        if(activity != null && intent != null){
            // The intent needs an explicit component, since its package picks the type. For
            // example, pkname_copy_to_clipboard selects the clipboard copier.
            IShareDispatcher prospectDispatcher = (IShareDispatcher)shareDispatchers.get(getShareType(intent.getComponent().getPackageName()));
            if(prospectDispatcher == null) prospectDispatcher = (IShareDispatcher)shareDispatchers.get(ShareType.DEFAULT);
            prospectDispatcher.dispatch(activity, intent);
        }
    }

    public final ShareType getShareType(String packageName) {
        ShareType shareType = (ShareType)packageTypes.get(packageName);
        return shareType == null? ShareType.DEFAULT : shareType;
    }

}
