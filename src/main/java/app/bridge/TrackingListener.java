/*
 * Takes tracking calls for pages by string code, errors by int code and events by module, each
 * with a title and optional TrackParams.
 */
package app.bridge;

import com.alibaba.global.payment.sdk.pojo.TrackParams;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TrackingListener {
    void trackPage(
            @NotNull String code, @NotNull String title, @Nullable TrackParams trackParams);

    void trackError(int code, @NotNull String title, @Nullable TrackParams trackParams);

    void trackEvent(@NotNull String module, @NotNull String title, @Nullable TrackParams params);
}
