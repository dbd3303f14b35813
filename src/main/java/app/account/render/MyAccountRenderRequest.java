/*
 * Declares the POST call, version 1.0, for the my-account render endpoint, typed with a String
 * result. It opts out of the login check and asks for a token.
 */
package app.account.render;

import app.api.netscene.BaseNetScene;

public class MyAccountRenderRequest
    extends BaseNetScene<String> {
  public MyAccountRenderRequest() {
    super("mtop.f1.gop.server.render.myaccount",
        "mtop.f1.gop.server.render.myaccount",
        "1.0",
        "POST");
  }

  @Override
  public boolean checkLogin() {
    return false;
  }

  @Override
  public boolean needToken() {
    return true;
  }
}
