/*
 * Shows a themed dialog with the code tips layout and binds no views. Dismissing it removes the
 * window and then finishes the hosting activity, but only when that activity is an
 * AECodeTipsActivity that is not already finishing; any exception from that step is ignored.
 */
package app.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bralelix.module.share.ui.AECodeTipsActivity;

import h.d.j.presenter.ShareLayoutIds;
import h.d.j.presenter.ShareResources;

public class CodeTipsDialog extends Dialog {

    public Activity activity;
    /**
     * The activity is read only by dismiss, to decide whether to finish the host screen.
     */
    public CodeTipsDialog(@NonNull Context context,@NonNull Activity activity) {
        super(context, ShareResources.dialog_theme);
        this.activity = activity;
    }

    public final void closeTipsActivity(){
        try {
            if (activity instanceof AECodeTipsActivity && !activity.isFinishing()){
                activity.finish();
            }
        }catch (Exception e){

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        closeTipsActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ShareLayoutIds.code_tips_dialog);
    }
}
