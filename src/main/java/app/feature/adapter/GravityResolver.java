package app.feature.adapter;

import android.view.Gravity;

public final class GravityResolver {

    public static final GravityResolver INSTANCE = new GravityResolver();

    // Defaults to START horizontally and TOP vertically when no gravity is set on that axis.
    public static int resolveGravity(int gravity) {
        int computedGravity;

        // Mask 7 is the horizontal axis and 0x800003 is START. Example: gravity 0 becomes
        // 0x800033.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
            computedGravity = gravity | Gravity.START;
        } else {
            computedGravity = gravity;
        }
        // Mask 0x70 is the vertical axis and 0x30 is TOP; centre gravity 0x11 is left unchanged.
        if ((computedGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            computedGravity |= Gravity.TOP;
        }
        return computedGravity;
    }
}
