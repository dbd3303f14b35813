/*
 * Adapts a Kotlin Function1 to the AndroidX Function interface; apply forwards its argument
 * straight to invoke.
 */
package app.livedata.ext;

import kotlin.jvm.functions.Function1;

public final class FunctionMapper<X, Y> implements androidx.arch.core.util.Function<X, Y> {

   public final Function1<X, Y> function;

   public FunctionMapper(Function1<X, Y> function) {
      this.function = function;
   }

   @Override
   public final Y apply(X obj) {
      return this.function.invoke(obj);
   }
}
