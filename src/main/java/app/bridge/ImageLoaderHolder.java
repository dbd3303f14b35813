/*
 * Six public static nullable slots hold bridge implementations that are assigned from outside;
 * each starts null, so readers must check before calling through it.
 */
package app.bridge;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.Nullable;

public final class ImageLoaderHolder {

    @JvmField public static @Nullable AccountProvider identityProvider;

    @JvmField public static @Nullable ImageLoader imageLoader;

    @JvmField public static @Nullable RequestSender requestSender;

    @JvmField public static @Nullable TrackingListener tracker;

    @JvmField public static @Nullable SessionProvider session;

    @JvmField public static @Nullable Navigator navigator;
}
