/*
 * Sends the message's content URL as plain text through an ACTION_SEND intent aimed at the package
 * from this unit's UnitInfo, and at its class when one is set. Success is reported when
 * startActivity returns and failure "-2" when it throws. No started notification is sent.
 */
package app.share.unit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.UnitInfoFactory;

import share.unit.base.BaseShareUnit;
import app.util.Logger;

public class MessengerShareUnit extends BaseShareUnit {

    public static final String TAG = "g";

    public MessengerShareUnit(){
        super(UnitInfoFactory.buildMessengerShareUnitInfo());
    }

    @Override
    public void doShare(Activity context, ShareMessage shareMessage, ShareContext shareContext, IShareCallback callback) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // With a class name the intent targets that exact activity; without one, setPackage limits
        // matching to activities inside the package.
        if(!TextUtils.isEmpty(getUnitInfo().getClassName())){
            shareIntent.setClassName(getUnitInfo().getPkgId(),getUnitInfo().getClassName());
        }
        else{
            shareIntent.setPackage(getUnitInfo().getPkgId());
        }
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareMessage.getTitle());
        // The text extra carries the content URL only, not the message content.
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage.getContentUrl());

        // Grants read access to any URI the intent carries; this intent carries only string
        // extras.
        int flag = Intent.FLAG_GRANT_READ_URI_PERMISSION;
        shareIntent.addFlags(flag);
        try{
            // When nothing in the package handles the intent, startActivity throws and the catch
            // reports failure "-2".
            context.startActivity(shareIntent);
            notifyShareSucceeded(callback);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(TAG, "share link to pckId :" + getUnitInfo().getPkgId() + " error:" + e.toString());
            notifyShareFailed(callback,"-2",null);
        }

    }
}
