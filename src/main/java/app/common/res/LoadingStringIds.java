package app.common.res;

import com.welteria.welteria.R;

/** Text of LoadingView. */
public final class LoadingStringIds {
    public static final int d = R.string.loading_view_text;
}
