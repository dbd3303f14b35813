package app.image;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

import app.image.base.ImageManager;

/** Undoes the process-wide state of one test's image loader (Glide, its view tag, ImageManager). */
final class Painters {
    static void reset() throws Exception {
        ImageManager.instance = null;
        Glide.tearDown();
        // lets the next Glide set its view tag id again
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }
}
