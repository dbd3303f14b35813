/*
 * Creates a MUSPageFragment subclass from a page URL and a fallback bundle URL, packing both, with
 * optional initial data and options, into the fragment arguments. The factory records a
 * construction time before building the arguments and passes it to onFragmentConstruct along with
 * both URLs. The lifecycle and render-listener overrides all forward to the superclass.
 * onDowngrade is the exception and does nothing.
 */
package h.j.b.g.a.zenvoza;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alimuise.page.MUSPageFragment;
import com.taobao.android.muise_sdk.IMUSRenderListener;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSInstance;

import java.util.Map;

public class WlmPageFragment extends MUSPageFragment implements MUSPageFragment.OnMSDowngradeListener, IMUSRenderListener {
  public static WlmPageFragment create(String url, String fallbackUrl, @Nullable JSONObject jsonObject,
                                       @Nullable Map<String, String> optionMap) {
    // Taken first, so the time passed to onFragmentConstruct includes building the arguments.
    long constructTime = System.currentTimeMillis();
    Bundle arg = new Bundle();
    arg.putString("wlmUrl", url);
    arg.putString("bundleUrl", fallbackUrl);

    if (jsonObject != null) {
      // Stored as a Serializable. When jsonObject is null the key is left out, not set to null.
      arg.putSerializable("initData", jsonObject);
    }

    if (optionMap != null) {
      // fastjson turns the whole map into one JSON string under "options". A null map leaves the
      // key absent.
      String optionJson = JSON.toJSONString(optionMap);
      arg.putString("options", optionJson);
    }
    WlmPageFragment fragment = new WlmPageFragment();
    // Arguments are set before onFragmentConstruct runs and before any transaction, since
    // setArguments is refused once the fragment's state has been saved.
    fragment.setArguments(arg);

    fragment.onFragmentConstruct(url, fallbackUrl, constructTime);

    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onDowngrade() {
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onPrepareSuccess(MUSInstance musInstance) {
    super.onPrepareSuccess(musInstance);
  }

  @Override
  public void onJSException(MUSInstance musInstance, int i, String str) {
    super.onJSException(musInstance, i, str);
  }

  @Override
  public void onFatalException(MUSInstance musInstance, int i, String str) {
    super.onFatalException(musInstance, i, str);
  }

  @Override
  public void onRefreshFailed(MUSInstance musInstance, int i, String str, boolean z) {
    super.onRefreshFailed(musInstance, i, str, z);
  }

  @Override
  public void onRenderSuccess(MUSInstance musInstance) {
    super.onRenderSuccess(musInstance);
  }

  @Override
  public void onRefreshSuccess(MUSInstance musInstance) {
    super.onRefreshSuccess(musInstance);
  }

  @Override
  public void onRenderFailed(MUSInstance musInstance, int i, String str, boolean z) {
    super.onRenderFailed(musInstance, i, str, z);
  }

  @Override
  public void onDestroyed(MUSDKInstance musdkInstance) {
    super.onDestroyed(musdkInstance);
  }
}
