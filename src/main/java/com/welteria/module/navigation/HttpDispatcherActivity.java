/*
 * Opens the intent URL through the navigator when the checker accepts it, and otherwise closes at
 * once. After a successful open the activity stays, and the base class finishes it on its second
 * resume.
 */
package com.welteria.module.navigation;

import com.bralelix.service.nav.Nav;

import app.nav.url.NavigationUrlChecker;

public class HttpDispatcherActivity extends DispatcherActivity {

    @Override
    public void dispatch() {
        if (NavigationUrlChecker.isNavigable(targetUrl)) {
            Nav.from(this).toUri(targetUrl);
        } else {
            finish();
        }
    }
}
