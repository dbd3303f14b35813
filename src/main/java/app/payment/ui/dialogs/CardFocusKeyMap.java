/*
 * Lookup table from CardFocusKey ordinal to a switch case number, filled once in the static
 * initializer: NAME 1, EXPIRE_DATE 2, CVV 3, CPF 4, NO 5.
 */
package app.payment.ui.dialogs;

import com.alibaba.global.payment.ui.pojo.CreditCardLocalCachedData;

public final class CardFocusKeyMap {
    public static final int[] $SwitchMap$com$alibaba$global$payment$ui$pojo$CreditCardLocalCachedData$CardFocusKey;

    static {
        // Sized from values() so every constant has a slot; constants not assigned below read 0.
        int[] iArr = new int[CreditCardLocalCachedData.CardFocusKey.values().length];
        $SwitchMap$com$alibaba$global$payment$ui$pojo$CreditCardLocalCachedData$CardFocusKey = iArr;
        iArr[CreditCardLocalCachedData.CardFocusKey.NAME.ordinal()] = 1;
        iArr[CreditCardLocalCachedData.CardFocusKey.EXPIRE_DATE.ordinal()] = 2;
        iArr[CreditCardLocalCachedData.CardFocusKey.CVV.ordinal()] = 3;
        iArr[CreditCardLocalCachedData.CardFocusKey.CPF.ordinal()] = 4;
        iArr[CreditCardLocalCachedData.CardFocusKey.NO.ordinal()] = 5;
    }
}
