package app.core.pay.module.res;

import com.welteria.welteria.R;

/** Icons of the payment methods. */
public final class PaymentMethodResIds {
    /**
     * Drawable ids, one field per payment_ic_ drawable; renaming or removing a drawable breaks the
     * build at its field here.
     */
    public static final int amexIcon = R.drawable.payment_ic_amex;
    public static final int balanceIcon = R.drawable.payment_ic_balance;
    public static final int bancontactIcon = R.drawable.payment_ic_bancontact;
    public static final int blikcodeIcon = R.drawable.payment_ic_blikcode;
    public static final int boletoIcon = R.drawable.payment_ic_boleto;
    public static final int codIcon = R.drawable.payment_ic_cod;
    public static final int dinersIcon = R.drawable.payment_ic_diners;
    public static final int discoverIcon = R.drawable.payment_ic_discover;
    public static final int dkEbankIcon = R.drawable.payment_ic_dk_ebank;
    public static final int dokuWalletIcon = R.drawable.payment_ic_doku_wallet;
    public static final int eloIcon = R.drawable.payment_ic_elo;
    public static final int epsIcon = R.drawable.payment_ic_eps;
    public static final int hipercardIcon = R.drawable.payment_ic_hipercard;
    public static final int idealIcon = R.drawable.payment_ic_ideal;
    public static final int jcbIcon = R.drawable.payment_ic_jcb;
    public static final int kakaopayIcon = R.drawable.payment_ic_kakaopay;
    public static final int klarnaIcon = R.drawable.payment_ic_klarna;
    public static final int maestroIcon = R.drawable.payment_ic_maestro;
    public static final int mastercardIcon = R.drawable.payment_ic_mastercard;
    public static final int mirIcon = R.drawable.payment_ic_mir;
    /**
     * The one entry here not named after a single method.
     */
    public static final int morePayMethodIcon = R.drawable.payment_ic_more_pay_method;
    public static final int mpEbankIcon = R.drawable.payment_ic_mp_ebank;
    public static final int mpesaIcon = R.drawable.payment_ic_mpesa;
    public static final int otcIcon = R.drawable.payment_ic_otc;
    public static final int paypalIcon = R.drawable.payment_ic_paypal;
    public static final int payuIcon = R.drawable.payment_ic_payu;
    public static final int przelewy24Icon = R.drawable.payment_ic_przelewy24;
    public static final int qwEbankIcon = R.drawable.payment_ic_qw_ebank;
    public static final int sofortIcon = R.drawable.payment_ic_sofort;
    public static final int stSmsIcon = R.drawable.payment_ic_st_sms;
    public static final int stoneIppIcon = R.drawable.payment_ic_stone_ipp;
    public static final int troyIcon = R.drawable.payment_ic_troy;
    public static final int ttIcon = R.drawable.payment_ic_tt;
    public static final int vaIcon = R.drawable.payment_ic_va;
    public static final int visaIcon = R.drawable.payment_ic_visa;
    public static final int wmEbankIcon = R.drawable.payment_ic_wm_ebank;
}
