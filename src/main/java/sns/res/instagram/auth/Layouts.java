package sns.res.instagram.auth;

import com.welteria.welteria.R;

/** Layout of the Instagram authorization screen. */
public final class Layouts {
    /**
     * A layout resource id for setContentView or inflate.
     */
    public static final int insOpenAuth = R.layout.activity_ins_open_auth;
}
