package app.view;

import android.app.Activity;

import app.common.marker.Marker;
import app.env.BaseProvider;

/**
 * The sign-in gate that links flagged with _login=YES go through: isEnabled tells whether a user is
 * signed in, bindActivity asks the user to sign in from the given activity.
 */
public interface PageLifecycle extends BaseProvider {

    boolean isEnabled();

    void bindActivity(Activity activity, Marker callback);
}
