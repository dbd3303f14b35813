// Stand-in for the Security Guard SDK's initializer component.
package com.alibaba.wireless.security.open;

import android.content.Context;

public interface IInitializeComponent {
    int initialize(Context context) throws SecException;

    boolean isInitialized();
}
