/*
 * Wraps a floor component tagged "native$groupBuy" as a typed model and exposes its openUrl field.
 * FACTORY is the entry point and builds the model only for components that carry that tag.
 */
package app.payment.floor.actions;

import com.alibaba.global.payment.sdk.floorcontainer.UltronParser;
import com.taobao.android.ultron.common.model.IDMComponent;

import org.jetbrains.annotations.NotNull;

import app.payment.floor.model.base.FloorDefaultModel;
import app.payment.request.ValidationHelper;

public class GroupBuyAction extends FloorDefaultModel {
   /**
    * Returns null for any component whose tag is not "native$groupBuy".
    */
   public static final UltronParser.ComponentParser FACTORY = (IDMComponent component) -> {
      if (ValidationHelper.isComponentTag("native$groupBuy", component)) {
         return new GroupBuyAction(component);
      } else {
         return null;
      }
   };

   public GroupBuyAction(@NotNull IDMComponent component) {
      super(component, "native$groupBuy");
   }

   public String getOpenUrl() {
      return this.getFields2().containsKey("openUrl") ? this.getFields2().getString("openUrl") : null;
   }
}
