package app.common.res;

import com.welteria.welteria.R;

/** Page transition animations of the payment pages. */
public final class AnimIds {
    public static final int enter = R.anim.pay_enter;
    public static final int exit = R.anim.pay_exit;
    /**
     * popEnter and popExit run on going back: the page that returns and the page that leaves.
     */
    public static final int popEnter = R.anim.pay_pop_enter;
    public static final int popExit = R.anim.pay_pop_exit;
    public static final int pageExit = R.anim.pay_page_exit;
}
