/*
 * Builds a ConfigBase from the given Context, always passing the fixed value 1.
 */
package app.ui;

import android.content.Context;

import net.api.impl.config.ConfigBase;

public class DefaultConfigView extends ConfigBase {

    public DefaultConfigView(Context context) {
        super(context,1);
    }
}
