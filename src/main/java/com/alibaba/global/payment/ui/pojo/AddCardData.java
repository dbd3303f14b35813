package com.alibaba.global.payment.ui.pojo;

import com.alibaba.global.payment.sdk.pojo.CardBrandItem;
import com.alibaba.global.payment.sdk.pojo.TextInputFieldData.RegexItemData;
import com.alibaba.global.payment.sdk.pojo.TextInputFieldData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The fields of the add-card floor (native$addCard): the supported brands, the card-BIN query and
 * token server settings, the expiry limits, the CPF input and the save-card switch with its
 * explanation.
 */
public class AddCardData implements Serializable {
    public String title;
    public String cardBrand;
    public String cardHolderName;
    public String cardNoErrorMessage;
    public String cardNoHint;
    public String cardHolderHint;
    public String expireDateHint;
    public String cvvHint;
    public String assetType;
    public List<CardBrandItem> cardBrandItemList;
    /**
     * Name rules keyed by a string, each a list of regex items for the holder name.
     */
    public Map<String, List<RegexItemData>> cardHolderNameRule;
    public boolean needCpf;
    public TextInputFieldData cpfTxtInput;

    /**
     * Settings for the card-BIN query, which the query key encrypts.
     */
    public int prefixIndexLength;
    public String queryCardBinType;
    public String queryCardBinUrl;
    public String queryCardBinRsaPublicKey;
    public long queryCardBinTimeout;

    /**
     * Settings for the token server, which uses its own RSA public key.
     */
    public boolean isAgh;
    public String clientId;
    public String customerId;
    public String rsaPublicKey;
    public String tokenServerUrl;

    /**
     * Kept as strings exactly as the server sends them; the expiry limits are checked against
     * them.
     */
    public String currentMonth;
    public String currentYear;
    public String limitYear;

    public boolean saveCard;
    public boolean saveCardVisible;
    public String saveCardTip;
    public SaveCardInfo saveCardInfo;

    /** The brands the card number field accepts. */
    public java.util.ArrayList<String> convertToSupportedItemList() {
        // A null brand list is passed on as it stands.
        return CardBrandItem.convertToBrandStringList(cardBrandItemList);
    }

    /** The explanation shown when the buyer switches card saving on. */
    public static class SaveCardInfo implements Serializable {
        public String title;
    public String cardBrand;
    public String cardHolderName;
    public String cardNoErrorMessage;
    public String cardNoHint;
    public String cardHolderHint;
    public String expireDateHint;
    public String cvvHint;
        public String noButton;
        public String saveButton;
        public List<SaveCardInfoItem> items;
    }

    public static class SaveCardInfoItem implements Serializable {
        public String icon;
        public String title;
    public String cardBrand;
    public String cardHolderName;
    public String cardNoErrorMessage;
    public String cardNoHint;
    public String cardHolderHint;
    public String expireDateHint;
    public String cvvHint;
        public String content;
    }
}
