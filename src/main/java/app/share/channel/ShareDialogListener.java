/*
 * Presenter that fetches a share code from the server behind a loading dialog and passes the code
 * to a callback. requestAeCode shows the dialog, stores the callback and submits task 90003.
 * handleResult then dismisses that dialog on success or failure and forwards any non-empty result
 * string. The fields hold only the latest request's dialog and callback, so a second request
 * before the first returns replaces them.
 */
package app.share.channel;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bralelix.module.share.service.ShareConstants;
import com.bralelix.module.share.service.pojo.GetAECodeResult;
import com.bralelix.service.task.task.BusinessResult;

import app.info.AppVersion;
import app.mvp.PresenterHost;
import h.d.j.presenter.BasePresenter;
import app.share.request.GetAeCodeRequest;
import app.share.dialog.ShareDialogFragment;
import share.unit.base.ShareCodeCallback;

import java.util.HashMap;
import java.util.Map;

public class ShareDialogListener extends BasePresenter {

    public ShareDialogFragment loadingDialog;

    public ShareCodeCallback callback;

    public ShareDialogListener(PresenterHost host) {
        super(host);
    }

    // 90003 is the task id of the AE code request
    @Override
    public void handleResult(BusinessResult result) {
        // A successful result with null data falls into the else branch, which still dismisses the
        // dialog. Results with any other task id are ignored in both branches.
        if (result.isSuccessful() && null != result.getData()) {
            if (90003 == result.id) {
                if (null != loadingDialog) {
                    loadingDialog.dismissAllowingStateLoss();
                }
                GetAECodeResult data = (GetAECodeResult) result.getData();
                if (null != callback) {
                    // An empty result string dismisses the dialog but never calls the callback, so
                    // the caller gets no signal.
                    if (!TextUtils.isEmpty(data.result)) {
                        callback.onCodeReady(data.result);
                    }
                }
            }
        } else {
            if (90003 == result.id) {
                if (null != loadingDialog) {
                    loadingDialog.dismissAllowingStateLoss();
                }
            }
        }
    }

    public void requestAeCode(Activity hostActivity, String landingPage, String businessType, String pkgId, ShareCodeCallback shareCodeCallback) {
        String snsName = ShareConstants.getSnsNameByPkgId(pkgId);
        // The dialog is committed allowing state loss, so showing it does not throw after the
        // activity has saved its state.
        loadingDialog = new ShareDialogFragment();
        FragmentTransaction fragmentTransaction = hostActivity.getFragmentManager().beginTransaction();
        fragmentTransaction.add(loadingDialog, "request-for-aecode");
        fragmentTransaction.commitAllowingStateLoss();

        // The callback is stored before the task is submitted, so it is in place when handleResult
        // runs.
        this.callback = shareCodeCallback;
        requestTask(90003, buildAeCodeRequest(landingPage, snsName, businessType));

    }

    public final GetAeCodeRequest buildAeCodeRequest(String landingPage, String snsName, String businessType) {
        GetAeCodeRequest request = new GetAeCodeRequest();
        request.setLandingPage(landingPage);
        // The traffic type is the network name looked up from the package id, not the package id
        // itself.
        request.setTrafficType(snsName);

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("packageName", AppVersion.getPackageName());
        mapParams.put("clientVersion", AppVersion.getVersionName());
        mapParams.put("businessType", businessType);

        // The query parameter is one JSON object string with the keys packageName, clientVersion
        // and businessType.
        request.setQueryParameter(JSON.toJSONString(mapParams));
        return request;
    }

}
