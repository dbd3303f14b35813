/*
 * Notifies with the WishButton when it switches to wished or to unwished.
 */
package h.c.g.a.wish;

import com.alibaba.felin.core.wishbutton.WishButton;

public interface WishListener {
    void onWished(WishButton wishButton);

    void onUnwished(WishButton wishButton);
}
