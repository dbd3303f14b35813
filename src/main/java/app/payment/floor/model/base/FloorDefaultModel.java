/*
 * A FloorViewModel with no added behaviour; it passes the component and floor name straight to the
 * parent constructor.
 */
package app.payment.floor.model.base;

import com.taobao.android.ultron.common.model.IDMComponent;

import org.jetbrains.annotations.NotNull;

public class FloorDefaultModel extends FloorViewModel {

    public FloorDefaultModel(@NotNull IDMComponent dmComponent, @NotNull String floorName) {
        super(dmComponent, floorName);
    }
}
