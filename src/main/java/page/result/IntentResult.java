/*
 * Wraps an activity result as an Event with "page.result" as its first argument and the Intent as
 * payload, keeping requestCode in sequence and resultCode in flags.
 */
package page.result;

import android.content.Intent;

import app.route.event.Event;

import org.jetbrains.annotations.Nullable;

public final class IntentResult extends Event<Intent> {

    public IntentResult(int requestCode, int resultCode, @Nullable Intent data) {
        super("page.result", data);
        this.sequence = requestCode;
        this.flags = resultCode;
    }
}
