/*
 * Single-method callback that receives a non-null view holder factory.
 */
package floor.callback;

import com.alibaba.global.floorcontainer.support.ViewHolderFactory;

import org.jetbrains.annotations.NotNull;

public interface ViewHolderCallback {
    void registerFactory(@NotNull ViewHolderFactory factory);
}
