/*
 * Shows a themed dialog with one tip line, whose text comes from the site string passed to the
 * constructor or to showTip, and hides that line when the string is null or empty. onCreate
 * inflates the layout, binds the line and applies the stored text. Dismissing the dialog also
 * finishes the hosting activity when that activity is an AECodeTipsActivity.
 */
package app.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bralelix.module.share.ui.AECodeTipsActivity;

import app.track.util.TrackUtil;

import com.welteria.welteria.R;

import h.d.j.presenter.ShareLayoutIds;
import h.d.j.presenter.ShareResources;

import java.util.HashMap;

public class AeCodeDialog extends Dialog {

    public Activity activity;

    public TextView textView;
    public String tipText;

    public AeCodeDialog(@NonNull Context context, @NonNull Activity activity,String aeSite,String lan) {
        super(context, ShareResources.dialog_theme);
        this.activity = activity;
        this.tipText = aeSite;
    }

    public final void closeTipsActivity(){
        try {
            // Only an AECodeTipsActivity that is not already finishing gets finished, and any
            // exception is swallowed so dismiss still completes.
            if (activity instanceof AECodeTipsActivity && !activity.isFinishing()){
                activity.finish();
            }
        }catch (Exception e){

        }
    }


    public void showTip(String aeSite, String lan){
        updateTipText(aeSite, lan);
    }

    /**
     * textView is assigned in onCreate, so this runs once the dialog is created or shown.
     */
    public final void updateTipText(String aeSite, String lan) {
        this.tipText = aeSite;
        // Null and "" both hide the line, so no blank line is shown.
        if (TextUtils.isEmpty(tipText)){
            textView.setVisibility(View.GONE);
        }else{
            textView.setVisibility(View.VISIBLE);
            textView.setText(tipText);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The dialog window is removed first, then the host activity is finished.
        closeTipsActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ShareLayoutIds.code_tips_dialog);
        textView = findViewById(R.id.share_code_tips);
        updateTipText(tipText, null);
        // One exposure event with an empty parameter map is tracked each time the dialog is
        // created.
        TrackUtil.trackCustomEvent("Page_extendAEcode", "Exposure_AEcode", new HashMap<String, String>());
    }
}
