/*
 * Abstract callback whose subclasses receive a non-null AddBagResult through onResult.
 */
package cylara.callback;

import com.welteria.module.cylara.service.AddBagResult;

import org.jetbrains.annotations.NotNull;

public abstract class AddBagCallback {

    public abstract void onResult(@NotNull AddBagResult result);
}
