/*
 * Wraps a floor component tagged "native$placeOrderResultAction" as a typed model whose only
 * accessor reads the redirectUrl field. FACTORY builds it only for matching components.
 */
package app.payment.floor.actions;

import com.alibaba.global.payment.sdk.floorcontainer.UltronParser;
import com.taobao.android.ultron.common.model.IDMComponent;

import org.jetbrains.annotations.NotNull;

import app.payment.floor.model.base.FloorDefaultModel;
import app.payment.request.ValidationHelper;

public class PlaceOrderResultAction extends FloorDefaultModel {
   public static final UltronParser.ComponentParser FACTORY = (IDMComponent component) -> {
      return ValidationHelper.isComponentTag("native$placeOrderResultAction", component) ? new PlaceOrderResultAction(component) : null;
   };

   public PlaceOrderResultAction(@NotNull IDMComponent component) {
      super(component, "native$placeOrderResultAction");
   }

   /**
    * Returns null when redirectUrl is absent from the component fields, instead of calling
    * getString.
    */
   public String getRedirectUrl() {
      return this.getFields2().containsKey("redirectUrl") ? this.getFields2().getString("redirectUrl") : null;
   }
}
