/*
 * Holds the outcome of an account operation as a display name and a logged-in flag, which the
 * login and register fragments read in their result observers.
 */
package app.login.state;

import app.base.AppGlobals;
import app.resources.ids.StringResIds;

public class AccountState {

    public String displayName;
    public boolean loggedIn;

    /**
     * A null name falls back to the app's default message string, so the failure toast still has
     * text when no name was set.
     */
    public String getDisplayName() {
        if(displayName != null) {
            return displayName;
        }

        return AppGlobals.getAppContext().getString(StringResIds.defaultMessage);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setHint(String s) {
    }
}
