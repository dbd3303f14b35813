/*
 * Clickable text span that, when tapped, logs its URL, parses it into a Uri and hands it to Nav
 * for routing from the clicked view's context.
 */
package com.oblalio.module.user.impl.h5.biz;

import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import com.bralelix.service.nav.Nav;

import app.util.Logger;

public class H5URLSpan extends URLSpan {

    public H5URLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {

        Logger.log("H5URLSpan", "url:"+getURL());
        Uri uri = Uri.parse(getURL());
        Nav.from(widget.getContext())
                .toUri(uri);
    }
}
