/*
 * Sets up an address-list network call for the base class: the API name, passed again as the
 * second argument, version 1.0 and POST. All three overridden hooks return true.
 */
package app.address.request2;

import com.welteria.module.address.impl.pojo.AddressListResult;

import app.api.netscene.BaseNetScene;

public final class AddressListRequest extends BaseNetScene<AddressListResult> {
  public AddressListRequest() {
    super("mtop.global.fx.user.address.addressLIstV2", "mtop.global.fx.user.address.addressLIstV2", "1.0", "POST");
  }

  @Override
  public boolean checkLogin() {
    return true;
  }

  @Override
  public boolean isResponseTrackToTLog() {
    return true;
  }

  @Override
  public boolean needToken() {
    return true;
  }
}
