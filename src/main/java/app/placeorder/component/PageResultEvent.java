/*
 * Wraps a possibly null Intent in an Event, passing the string "page.result" and the Intent to
 * Event's constructor.
 */
package app.placeorder.component;

import android.content.Intent;

import app.route.event.Event;

import org.jetbrains.annotations.Nullable;

public final class PageResultEvent extends Event<Intent> {

    public PageResultEvent(int requestCode, int resultCode, @Nullable Intent intent) {
        super("page.result", intent);
    }
}
