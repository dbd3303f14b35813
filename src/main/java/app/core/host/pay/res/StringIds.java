package app.core.host.pay.res;

import com.welteria.welteria.R;

/** String ids of the payment host. */
public final class StringIds {
    public static final int PAYMENT_DATA_ERROR = R.string.payment_data_error;
}
