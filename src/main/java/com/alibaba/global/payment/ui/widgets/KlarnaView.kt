/*
 * Shows the Klarna payment form, with name, gender, birthday, phone, optional social security
 * number, email and an optional terms checkbox, and reports what the user enters to one
 * KlarnaViewListener. bind() must run once the views are inflated: it stores the visibility and
 * agreement flags from KlarnaPayFieldData, wires change listeners, fills each field from server
 * data and regex rules, then lays any cached KlarnaLocalData over them. Every edit rebuilds a full
 * KlarnaLocalData snapshot from the live inputs through getUserInputKlarnaData() and sends it to
 * onDataChanged. When the terms row is shown, the inputs inside the mask container are enabled
 * only while the checkbox is ticked.
 */
package com.alibaba.global.payment.ui.widgets

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import app.bridge.ImageLoaderHolder
import app.service.ServiceLocator
import app.core.host.payment.ui.R
import app.payment.ui.dialogs.ActionCallback
import com.alibaba.global.payment.ui.listener.DoneActionListener
import app.ui.util.TextViewUtils
import app.ui.util.ToastUtils
import com.alibaba.global.payment.sdk.pojo.SimpleInputFieldViewData
import com.alibaba.global.payment.sdk.pojo.TextInputFieldData
import com.alibaba.global.payment.ui.pojo.KlarnaLocalData
import com.alibaba.global.payment.ui.pojo.KlarnaPayFieldData
import com.alibaba.global.payment.ui.pojo.KlarnaRegexModel
import com.oblalio.module.user.service.IUserService
import kotlin.jvm.JvmOverloads

class KlarnaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ActionCallback {

    // region Fields
    private var listener: KlarnaViewListener? = null

    /**
     * Set from KlarnaPayFieldData in bind(); decides whether the social security field is shown,
     * read back, restored and validated.
     */
    private var showSocialSecurityNum = false
    /**
     * Set in bind(); when true the checkbox is visible and gates the inputs in maskInputContainer.
     */
    private var showTerms = false
    /**
     * Current agreement state, seeded by bind() and then updated by the checkbox listener; it is
     * copied into every snapshot as isUserTermsChecked.
     */
    private var agreeTerm = false

    /**
     * Holds the inputs that the terms checkbox enables or disables; this view is set as its
     * ActionCallback when terms are shown.
     */
    private lateinit var maskInputContainer: KlarnaMaskCustomView
    private lateinit var termsCheckBox: AppCompatCheckBox
    private lateinit var userTermsText: TextView
    private lateinit var personalInfoTitle: TextView

    private lateinit var firstNameLayout: SimpleTextInputLayout
    private lateinit var lastNameLayout: SimpleTextInputLayout
    private lateinit var genderLayout: GenderTextInputLayout
    private lateinit var birthdayLayout: BirthdayTextInputLayout
    private lateinit var phoneNumberLayout: TextInputWithPrefixSelectLayout
    private lateinit var securityNumLayout: SimpleTextInputLayout
    private lateinit var emailLayout: SimpleTextInputLayout
    // endregion

    init {
        // Inflating with attachToRoot = true puts the layout inside this FrameLayout, so the
        // findViewById calls below can find the children.
        LayoutInflater.from(context).inflate(R.layout.klarna_view, this, true)

        maskInputContainer = findViewById(R.id.view_klarna_mask_input_container)
        termsCheckBox = findViewById(R.id.cb_klarna_user_terms_checkbox)
        userTermsText = findViewById(R.id.tv_klarna_user_terms)
        personalInfoTitle = findViewById(R.id.tv_buyer_personal_info_title)
        firstNameLayout = findViewById(R.id.sti_klarna_first_name)
        lastNameLayout = findViewById(R.id.sti_klarna_last_name)
        genderLayout = findViewById(R.id.sti_klarna_gender)
        birthdayLayout = findViewById(R.id.sti_klarna_birthday)
        phoneNumberLayout = findViewById(R.id.sti_klarna_phone_number)
        securityNumLayout = findViewById(R.id.sti_klarna_security_num)
        emailLayout = findViewById(R.id.sti_klarna_email)

        // Marks email as the last input so its keyboard action is "done"; the DoneActionListener
        // turns that into listener.onDoneClicked().
        emailLayout.setIsLastInput(true)
        val doneActionListener = DoneActionListener()
        doneActionListener.setOnDoneClickListener(object : DoneActionListener.OnDoneClickListener {
            override fun onDoneClick(textView: TextView) {
                listener?.onDoneClicked()
            }
        })
        emailLayout.setDoneClickEventListener(doneActionListener)

        // Gender and birthday are not given this background, only the free-text and phone inputs.
        val backgroundId = R.drawable.background
        firstNameLayout.setSimpleTextLayoutBackground(backgroundId)
        lastNameLayout.setSimpleTextLayoutBackground(backgroundId)
        phoneNumberLayout.setPrefixLayoutBackground(backgroundId)
        phoneNumberLayout.setInputLayoutBackground(backgroundId)
        securityNumLayout.setSimpleTextLayoutBackground(backgroundId)
        emailLayout.setSimpleTextLayoutBackground(backgroundId)
    }

    /**
     * Reads the current value of every input at call time; no field state is cached. The social
     * security number is read only while that field is shown, otherwise it keeps KlarnaLocalData's
     * default.
     */
    private fun getUserInputKlarnaData(): KlarnaLocalData {

        val klarnaLocalData = KlarnaLocalData()
        klarnaLocalData.isUserTermsChecked = agreeTerm
        klarnaLocalData.firstName = firstNameLayout.inputContentStr
        klarnaLocalData.lastName = lastNameLayout.inputContentStr
        klarnaLocalData.gender = genderLayout.inputContentStr
        klarnaLocalData.birthday = birthdayLayout.inputContentStr
        klarnaLocalData.phoneNumber = phoneNumberLayout.inputTextString
        klarnaLocalData.selectPrefixId = phoneNumberLayout.selectedPrefixId
        klarnaLocalData.phoneCountryCode = phoneNumberLayout.selectedPrefixValue
        if (showSocialSecurityNum) {
            klarnaLocalData.socialSecurityNumber = securityNumLayout.inputContentStr
        }
        klarnaLocalData.email = emailLayout.inputContentStr
        return klarnaLocalData
    }

    /**
     * Called back by maskInputContainer once setupTermsSection has registered this view, and shows
     * a short toast.
     */
    override fun onAction() {
        ToastUtils.showToast(context, context.resources.getString(R.string.toastText), Toast.LENGTH_SHORT)
    }

    /**
     * Every input change sends a fresh full snapshot rather than just the changed field. The one
     * exception is a phone prefix layout change, which sends only the prefix index to
     * onPrefixChanged.
     */
    fun registerListeners() {

        this.firstNameLayout.setSimpleTextChangeListener(object : SimpleTextInputLayout.TextChangeListener {
            override fun onTextChange(text: String) {
                listener?.onDataChanged(getUserInputKlarnaData())
            }
        })

        this.lastNameLayout.setSimpleTextChangeListener(object : SimpleTextInputLayout.TextChangeListener {
            override fun onTextChange(text: String) {
                listener?.onDataChanged(getUserInputKlarnaData())
            }
        })

        this.genderLayout.setGenderTextChangeListener(object : GenderTextInputLayout.OnGenderTextChangeListener {
            override fun onGenderChanged() {
                listener?.onDataChanged(getUserInputKlarnaData())
            }
        })

        this.birthdayLayout.setBirthdayTextChangeListener(object : BirthdayTextInputLayout.OnBirthdayChangedListener {
            override fun onBirthdayChanged() {
                listener?.onDataChanged(getUserInputKlarnaData())
            }
        })

        this.phoneNumberLayout.setOnTextInputWithPrefixListener(object : TextInputWithPrefixSelectLayout.PrefixListener {
            override fun onInputChanged(input: String) {
                listener?.onDataChanged(getUserInputKlarnaData())
            }

            override fun onLayoutTypeChanged(prefixIndex: Int) {
                listener?.onPrefixChanged(prefixIndex)
            }

            override fun onPrefixIdChanged(prefixValue: String) {
                listener?.onDataChanged(getUserInputKlarnaData())
            }
        })

        this.securityNumLayout.setSimpleTextChangeListener(object : SimpleTextInputLayout.TextChangeListener {
            override fun onTextChange(text: String) {
                listener?.onDataChanged(getUserInputKlarnaData())
            }
        })

        this.emailLayout.setSimpleTextChangeListener(object : SimpleTextInputLayout.TextChangeListener {
            override fun onTextChange(text: String) {
                listener?.onDataChanged(getUserInputKlarnaData())
            }
        })
    }

    /**
     * Order matters: the three flags are stored first because registerListeners,
     * setupTermsSection, the visibility switch and restoreCachedData all read them. Cached data is
     * applied after setupFields so that non-empty cached values win over server values.
     * onTermsChecked is sent only if a listener was set before bind().
     */
    fun bind(klarnaPayFieldData: KlarnaPayFieldData, cacheKlarnaData: KlarnaLocalData?, regexModel: KlarnaRegexModel) {

        this.agreeTerm = klarnaPayFieldData.agreeTerm
        this.showTerms = klarnaPayFieldData.agreeVisible
        this.showSocialSecurityNum = klarnaPayFieldData.ssNumVisible

        // Listeners are wired before the fields are filled, so any change events that the fill
        // setters raise also reach the listener.
        registerListeners()

        setupTermsSection(klarnaPayFieldData)

        setupFields(klarnaPayFieldData, regexModel)

        if (showSocialSecurityNum) {
            securityNumLayout.visibility = View.VISIBLE
        } else {
            securityNumLayout.visibility = View.GONE
        }

        // Restoring a cached terms value can change the checkbox, which fires the check listener
        // installed in setupTermsSection and updates agreeTerm.
        if (cacheKlarnaData != null) {
            restoreCachedData(cacheKlarnaData)
        }

        // Reports the final agreement state, after any cache restore, so the listener starts in
        // sync.
        if (showTerms) {
            listener?.onTermsChecked(agreeTerm)
        }
    }

    /**
     * Each reset method runs the matching layout's validation; gender uses validateStrict, and the
     * phone result from isValid() is dropped.
     */
    fun resetBirthday() {
        this.birthdayLayout.validate()
    }

    fun resetEmail() {
        this.emailLayout.validate()
    }

    fun resetFirstName() {
        this.firstNameLayout.validate()
    }

    fun resetGender() {
        this.genderLayout.validateStrict()
    }

    fun resetLastName() {
        this.lastNameLayout.validate()
    }

    fun resetPhoneNumber() {
        this.phoneNumberLayout.isValid()
    }

    /**
     * Skipped while the field is hidden, so a hidden field never shows validation state.
     */
    fun resetSecurityNum() {
        if (this.showSocialSecurityNum) {
            this.securityNumLayout.validate()
        }
    }

    /**
     * Copies the hint and format stored under compKey in the server maps onto one field. It does
     * nothing when the field data is null or the key is null or empty, and leaves either value
     * unset when its map lacks the key; for example, the key "email" with only inputHint present
     * sets a hint and no format.
     */
    fun applyFieldHints(klarnaPayFieldData: KlarnaPayFieldData, fieldViewData: SimpleInputFieldViewData?, compKey: String?) {
        if (fieldViewData == null || TextUtils.isEmpty(compKey)) return
        if (klarnaPayFieldData.inputHint != null && klarnaPayFieldData.inputHint!!.containsKey(compKey)) {
            fieldViewData.inputHint = klarnaPayFieldData.inputHint!![compKey]
        }

        if (klarnaPayFieldData.inputFormat != null && klarnaPayFieldData.inputFormat!!.containsKey(compKey)) {
            fieldViewData.inputFormat = klarnaPayFieldData.inputFormat!![compKey]
        }
    }

    /**
     * The phone field uses TextInputFieldData rather than SimpleInputFieldViewData because it also
     * carries the prefix list and selected prefix. Its hint and format come from the "phoneNum"
     * key, and it uses a numeric keyboard.
     */
    fun setupPhoneInput(klarnaPayFieldData: KlarnaPayFieldData, regexModel: KlarnaRegexModel) {
        val data = TextInputFieldData()
        data.prefixList = klarnaPayFieldData.prefixList
        data.selectPrefixId = klarnaPayFieldData.selectPrefixId
        data.keyboardType = "num"

        if (klarnaPayFieldData.inputHint != null && klarnaPayFieldData.inputHint!!.containsKey("phoneNum")) {
            data.hint = klarnaPayFieldData.inputHint!!["phoneNum"]
        }
        if (klarnaPayFieldData.inputFormat != null && klarnaPayFieldData.inputFormat!!.containsKey("phoneNum")) {
            data.format = klarnaPayFieldData.inputFormat!!["phoneNum"]
        }
        data.regexItemList = regexModel.regexItemListForPhoneNum
        data.value = klarnaPayFieldData.phoneNum
        phoneNumberLayout.setTextInputFieldData(data)
    }

    /**
     * Each field gets a new SimpleInputFieldViewData holding its initial value, its regex list,
     * and its hint and format under its own key. The title row is hidden when the title is null or
     * empty.
     */
    fun setupFields(klarnaPayFieldData: KlarnaPayFieldData, regexModel: KlarnaRegexModel) {
        if (!TextUtils.isEmpty(klarnaPayFieldData.title)) {
            personalInfoTitle.visibility = View.VISIBLE
            personalInfoTitle.text = klarnaPayFieldData.title
        } else {
            personalInfoTitle.visibility = View.GONE
        }

        // A new object is made for each field instead of reusing one, so no field shares state
        // with the layout before it.
        var simpleInputFieldViewData = SimpleInputFieldViewData()
        simpleInputFieldViewData.initValue = klarnaPayFieldData.firstName
        simpleInputFieldViewData.regexItemDataList = regexModel.regexItemListForFirstName
        applyFieldHints(klarnaPayFieldData, simpleInputFieldViewData, "firstName")
        firstNameLayout.setInputFieldViewData(simpleInputFieldViewData)

        simpleInputFieldViewData = SimpleInputFieldViewData()
        simpleInputFieldViewData.initValue = klarnaPayFieldData.lastName
        simpleInputFieldViewData.regexItemDataList = regexModel.regexItemListForLastName
        applyFieldHints(klarnaPayFieldData, simpleInputFieldViewData, "lastName")
        lastNameLayout.setInputFieldViewData(simpleInputFieldViewData)

        simpleInputFieldViewData = SimpleInputFieldViewData()
        simpleInputFieldViewData.initValue = klarnaPayFieldData.birthDay
        simpleInputFieldViewData.regexItemDataList = regexModel.regexItemListForBirtyDay
        applyFieldHints(klarnaPayFieldData, simpleInputFieldViewData, "birthDay")
        birthdayLayout.setInputFieldViewData(simpleInputFieldViewData)

        simpleInputFieldViewData = SimpleInputFieldViewData()
        simpleInputFieldViewData.initValue = klarnaPayFieldData.gender
        simpleInputFieldViewData.regexItemDataList = regexModel.regexItemListForGender
        applyFieldHints(klarnaPayFieldData, simpleInputFieldViewData, "gender")
        genderLayout.setInputFieldViewData(simpleInputFieldViewData)

        setupPhoneInput(klarnaPayFieldData, regexModel)

        simpleInputFieldViewData = SimpleInputFieldViewData()
        simpleInputFieldViewData.initValue = klarnaPayFieldData.ssNum
        simpleInputFieldViewData.regexItemDataList = regexModel.regexItemListForSecurityNum
        applyFieldHints(klarnaPayFieldData, simpleInputFieldViewData, "ssNum")
        securityNumLayout.setInputFieldViewData(simpleInputFieldViewData)

        simpleInputFieldViewData = SimpleInputFieldViewData()
        // Any exception from the session or user-service lookup is swallowed, leaving the email as
        // given.
        try {
            // Prefill the signed-in user's email when none was provided
            if (TextUtils.isEmpty(klarnaPayFieldData.email) && ImageLoaderHolder.session != null &&
                    ImageLoaderHolder.session!!.isLoggedIn()) {
                // This writes back into the caller's KlarnaPayFieldData. A null service, user or
                // email anywhere in the chain stores "" instead.
                klarnaPayFieldData.email = ServiceLocator.getServiceInstance(IUserService::class.java)?.getCurUserInfo()?.baseInfo?.email ?: ""
            }
        } catch (ignore: Exception) {
        }

        simpleInputFieldViewData.initValue = klarnaPayFieldData.email
        simpleInputFieldViewData.regexItemDataList = regexModel.regexItemListForEmail
        applyFieldHints(klarnaPayFieldData, simpleInputFieldViewData, "email")
        emailLayout.setInputFieldViewData(simpleInputFieldViewData)
    }

    fun setKlarnaViewListener(klarnaViewListener: KlarnaViewListener) {
        listener = klarnaViewListener
    }

    /**
     * With terms shown, the container stays clickable but its inputs follow the checkbox: ticked
     * enables them, unticked disables them. With terms hidden, the checkbox is gone and the inputs
     * are always enabled. The link text is set in both cases, using a different colour for each.
     */
    fun setupTermsSection(klarnaPayFieldData: KlarnaPayFieldData) {
        if (this.showTerms) {
            termsCheckBox.visibility = View.VISIBLE
        } else {
            termsCheckBox.visibility = View.GONE
        }

        // Html.fromHtml renders termUrl as styled text, and TextViewUtils then makes its links
        // active.
        userTermsText.text = Html.fromHtml(klarnaPayFieldData.termUrl)
        TextViewUtils.applyLinksWithFlag(userTermsText, true)
        if (showTerms) {
            maskInputContainer.setCallback(this)
            // runCatching keeps a colour-lookup failure from stopping the rest of the setup.
            runCatching {
                userTermsText.setTextColor(context.resources.getColor(R.color.textEnabled))
            }
            // Set before the change listener is installed below, so this initial value does not
            // send onDataChanged; bind() reports it through onTermsChecked instead.
            termsCheckBox.isChecked = agreeTerm
            if (agreeTerm) {
                maskInputContainer.isClickable = true
                maskInputContainer.isEnabled = true
                setChildrenEnabled(maskInputContainer, true)
            } else {
                maskInputContainer.isClickable = true
                maskInputContainer.isEnabled = false
                setChildrenEnabled(maskInputContainer, false)
            }

            // agreeTerm is updated before the snapshot is built, so the isUserTermsChecked sent to
            // onDataChanged matches the new state.
            termsCheckBox.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                agreeTerm = isChecked
                if (agreeTerm) {
                    maskInputContainer.isClickable = true
                    maskInputContainer.isEnabled = true
                    setChildrenEnabled(maskInputContainer, true)
                } else {
                    maskInputContainer.isClickable = true
                    maskInputContainer.isEnabled = false
                    setChildrenEnabled(maskInputContainer, false)
                }

                listener?.onDataChanged(getUserInputKlarnaData())
                listener?.onTermsChecked(agreeTerm)
            }
        } else {
            runCatching {
                userTermsText.setTextColor(context.resources.getColor(R.color.textDisabled))
            }
            maskInputContainer.isClickable = true
            setChildrenEnabled(maskInputContainer, true)
        }
    }

    /**
     * Only non-empty cached values are applied, so an empty cached field keeps the value
     * setupFields gave it. The terms state and the social security number are restored only while
     * their views are shown.
     */
    fun restoreCachedData(klarnaLocalCachedData: KlarnaLocalData) {
        if (showTerms) {
            termsCheckBox.isChecked = klarnaLocalCachedData.isUserTermsChecked
        }

        if (!TextUtils.isEmpty(klarnaLocalCachedData.firstName)) {
            firstNameLayout.setInputText(klarnaLocalCachedData.firstName)
        }

        if (!TextUtils.isEmpty(klarnaLocalCachedData.lastName)) {
            lastNameLayout.setInputText(klarnaLocalCachedData.lastName)
        }

        if (!TextUtils.isEmpty(klarnaLocalCachedData.gender)) {
            genderLayout.setInputText(klarnaLocalCachedData.gender)
        }

        if (!TextUtils.isEmpty(klarnaLocalCachedData.birthday)) {
            birthdayLayout.setInputText(klarnaLocalCachedData.birthday)
        }

        if (!TextUtils.isEmpty(klarnaLocalCachedData.phoneNumber)) {
            phoneNumberLayout.inputTextString = klarnaLocalCachedData.phoneNumber
        }

        if (!TextUtils.isEmpty(klarnaLocalCachedData.selectPrefixId)) {
            // The prefix id goes through setSelectPrefixIdWithCheck, not a plain assignment, and
            // only when the cached id is non-empty.
            phoneNumberLayout.setSelectPrefixIdWithCheck(klarnaLocalCachedData.selectPrefixId)
        }

        if (showSocialSecurityNum) {
            if (!TextUtils.isEmpty(klarnaLocalCachedData.socialSecurityNumber)) {
                securityNumLayout.setInputText(klarnaLocalCachedData.socialSecurityNumber)
            }
        }

        if (!TextUtils.isEmpty(klarnaLocalCachedData.email)) {
            emailLayout.setInputText(klarnaLocalCachedData.email)
        }
    }

    /**
     * Walks the tree depth-first and sets enabled and clickable on EditText and Button children.
     * Any other ViewGroup is recursed into, and other leaf views are left alone. For example,
     * container > LinearLayout > EditText disables the EditText through the recursion. A null
     * group does nothing, and an exception ends the walk silently, leaving earlier children
     * already changed.
     */
    fun setChildrenEnabled(viewGroup: ViewGroup?, enabledStatus: Boolean) {
        try {
            if (viewGroup == null) return
            var view: View
            val viewCount = viewGroup.childCount
            for (idx in 0 until viewCount) {
                view = viewGroup.getChildAt(idx)
                if (view is ViewGroup) {
                    if (view is EditText) {
                        view.isEnabled = enabledStatus
                        view.setClickable(enabledStatus)
                    } else if (view is Button) {
                        view.isClickable = enabledStatus
                        view.isEnabled = enabledStatus
                    } else {
                        setChildrenEnabled(view, enabledStatus)
                    }
                } else {
                    if (view is EditText) {
                        view.isEnabled = enabledStatus
                        view.setClickable(enabledStatus)
                    } else if (view is Button) {
                        view.isEnabled = enabledStatus
                        view.isClickable = enabledStatus
                    }
                }
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Implemented by the host to receive terms changes, the email "done" action, phone prefix
     * index changes and full input snapshots.
     */
    interface KlarnaViewListener {

        fun onTermsChecked(isChecked: Boolean)

        fun onDoneClicked()

        fun onPrefixChanged(prefixIndex: Int)

        fun onDataChanged(data: KlarnaLocalData)
    }
}
