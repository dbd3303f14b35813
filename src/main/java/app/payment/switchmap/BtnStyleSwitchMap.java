/*
 * Lookup table from BtnStyle ordinal to a switch case number: SECONDARY maps to 1, PRIMARY to 2,
 * and any other constant keeps the array default 0.
 */
package app.payment.switchmap;

import com.alibaba.global.payment.ui.pojo.OperationButtonGroupData;

public final class BtnStyleSwitchMap {
    public static final int[] $SwitchMap$com$alibaba$global$payment$ui$pojo$OperationButtonGroupData$BtnStyle;

    static {
        int[] iArr = new int[OperationButtonGroupData.BtnStyle.values().length];
        $SwitchMap$com$alibaba$global$payment$ui$pojo$OperationButtonGroupData$BtnStyle = iArr;
        iArr[OperationButtonGroupData.BtnStyle.SECONDARY.ordinal()] = 1;
        iArr[OperationButtonGroupData.BtnStyle.PRIMARY.ordinal()] = 2;
    }
}
