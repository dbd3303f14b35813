package app.livedata.ext;

import kotlin.jvm.functions.Function1;

/**
 * Forwards apply to the wrapped Kotlin Function1 and returns its result unchanged.
 */
public final class FunctionMapper implements e.c.a.c.a_2 {

   public final Function1 function;

   public FunctionMapper(Function1 function) {
      this.function = function;
   }

   @Override
   public final Object apply(Object obj) {
      return this.function.invoke(obj);
   }
}
