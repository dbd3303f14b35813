/*
 * Shows a dialog pinned to the bottom of the screen in which the user picks a card expiry month
 * and year on two number pickers. The pickers start from the optional validation data and fall
 * back to the device calendar. Construction inflates the layout, routes both buttons back to this
 * dialog's onClick and sets each picker's range and starting value. Confirm sends the picked year
 * and zero-based month to the registered listener, and cancel closes the dialog.
 */
package app.payment.ui.dialogs

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import app.res.ids2.LayoutRes2
import app.res.ids2.PaymentConstants
import app.res.ids2.StyleIds
import app.res.ids2.ViewIds
import com.alibaba.global.payment.ui.pojo.CardExpiryDateValidationData
import java.util.Calendar
import java.util.Locale

class ExpiryDatePickerDialog(
    context: Context,
    @StyleRes themeResId: Int,
    private val validationData: CardExpiryDateValidationData?
) : AlertDialog(context, themeResId), DialogInterface.OnClickListener {
    private var yearPicker: NumberPicker? = null
    private var monthPicker: NumberPicker? = null
    private var listener: DateSelectedListener? = null

    /**
     * Any exception thrown by the platform dismiss is caught and discarded, so closing never fails
     * for the caller; hide does the same.
     */
    override fun dismiss() {
        runCatching { super.dismiss() }
    }

    override fun hide() {
        runCatching { super.hide() }
    }

    init {
        // The dialog's themed context, not the constructor argument
        val themeContext = this.context
        val contentView = LayoutInflater.from(themeContext).inflate(LayoutRes2.expireDatePicker, null)
        setView(contentView)
        setButton(DialogInterface.BUTTON_POSITIVE, themeContext.getString(PaymentConstants.confirm), this)
        setButton(DialogInterface.BUTTON_NEGATIVE, themeContext.getString(PaymentConstants.cancel), this)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        val calendar = Calendar.getInstance()
        monthPicker = contentView.findViewById(ViewIds.monthPicker)
        yearPicker = contentView.findViewById(ViewIds.yearPicker)
        // Validation data holds a one-based month, so "3" becomes index 2. Calendar.MONTH is
        // already zero-based, and it is used when the data is missing or not numeric.
        val monthIndex = validationData?.currentMonth?.toIntOrNull()?.minus(1) ?: calendar[Calendar.MONTH]
        val currentYear = validationData?.currentYear?.toIntOrNull() ?: calendar[Calendar.YEAR]
        // The upper year bound falls back to 2050 when the limit is absent or cannot be parsed.
        val limitYear = validationData?.limitYear?.toIntOrNull() ?: 2050
        monthPicker?.minValue = 0
        monthPicker?.maxValue = 11
        // NumberPicker needs at least maxValue - minValue + 1 displayed values, so this array must
        // hold at least 12 labels.
        monthPicker?.displayedValues = themeContext.getResources().getStringArray(StyleIds.themeStyle)
        // The value is assigned after the range is set, so it falls inside 0..11.
        monthPicker?.value = monthIndex
        // The range starts at the current year, so earlier years cannot be picked.
        yearPicker?.minValue = currentYear
        yearPicker?.maxValue = limitYear
        yearPicker?.setFormatter(ExpiryFormatter)
        yearPicker?.value = currentYear
    }

    fun setDateSelectedListener(listener: DateSelectedListener?) {
        this.listener = listener
    }

    /**
     * Formats years with English-locale digits, so 2027 shows as "2027" whatever the device locale
     * is.
     */
    object ExpiryFormatter : NumberPicker.Formatter {
        val mLocale: Locale = Locale.ENGLISH
        /**
         * Formats an integer into a string
         * @param value the integer value
         * @return formatted string
         */
        override fun format(value: Int) = String.format(mLocale, "%d", value)
    }

    interface DateSelectedListener {
        fun onDateSelected(
            year: Int,
            month: Int
        )
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            // The month passed on is the zero-based picker index. If a picker view was not found,
            // 0 is sent in its place.
            DialogInterface.BUTTON_POSITIVE -> listener?.onDateSelected(yearPicker?.value ?: 0, monthPicker?.value ?: 0)
            DialogInterface.BUTTON_NEGATIVE -> cancel()
        }
    }
}
