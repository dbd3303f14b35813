/*
 * Provides a search input bar that inflates its layout into itself when constructed, then wires
 * its listeners and asks for the soft keyboard. The edit text, clear button, bar view and text
 * watcher are set up in setupListeners, and setInputMode, clearText and setText then use them.
 * Each text change, including programmatic ones, toggles the clear button and is forwarded to the
 * SearchChangeListener. An Enter key-down submits the current text.
 */
package com.welteria.module.search.impl.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.ResultReceiver
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import app.device.DeviceIdProvider
import com.welteria.common.uikit.AlkAlertDialogBuilder as MessageDialog
import app.feature.search.ui.res.DrawableIds
import app.core.ids.LayoutIds
import app.core.ids.ViewIds
import java.lang.reflect.Method

class SearchInputBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var rootView: ViewGroup? = null
    private var changeListener: SearchChangeListener? = null
    private var searchEditText: EditText? = null
    private var clearButton: View? = null
    private var barView: View? = null
    private var textWatcher: TextWatcher? = null

    /**
     * Showing focuses the edit text and posts showImeTask after a 200 ms delay; hiding cancels a
     * pending task and closes the keyboard for this bar's window.
     */
    private fun setImeVisibility(needVisible: Boolean) {
        if (needVisible) {
            searchEditText?.isFocusable = true
            searchEditText?.requestFocus()
            searchEditText?.postDelayed(showImeTask, 200)
        } else {
            removeCallbacks(showImeTask)
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(this.windowToken, 0)
        }
    }

    /**
     * getMethod finds only public members. Any failure to find, open or invoke
     * showSoftInputUnchecked (flags 0, no ResultReceiver) lands in the catch, which calls
     * showSoftInput on the edit text with flags 0.
     */
    private val showImeTask = Runnable {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Try the hidden unchecked variant first, fall back to the public API
        val m: Method
        try {
            m = imm.javaClass
                .getMethod("showSoftInputUnchecked", *arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, ResultReceiver::class.java))
            m.setAccessible(true)
            m.invoke(imm, *arrayOf(0, null))
        } catch (e: Exception) {
            imm.showSoftInput(searchEditText, 0)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setupListeners() {
        searchEditText?.setOnClickListener { setImeVisibility(true) }
        setImeVisibility(true)
        // rootView must already be inflated here, which initView does before calling this method.
        clearButton = rootView!!.findViewById(ViewIds.clearButton)
        barView = rootView!!.findViewById(ViewIds.searchBar)
        clearButton?.visibility = View.INVISIBLE
        searchEditText?.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // The clear button starts hidden, and this watcher shows it only while the text is
        // non-empty: typing "a" shows it, and deleting that "a" hides it again.
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                if (!TextUtils.isEmpty(charSequence)) {
                    clearButton?.visibility = View.VISIBLE
                } else {
                    clearButton?.visibility = View.INVISIBLE
                }
                changeListener?.onSearchTextChanged(charSequence)
            }

            override fun afterTextChanged(editable: Editable?) {}
        }
        searchEditText?.addTextChangedListener(textWatcher)
        clearButton?.setOnClickListener {
            clearText()
        }
        // Only the key-down of Enter is handled and consumed; its key-up and all other keys return
        // false, so the edit text processes them normally.
        searchEditText?.setOnKeyListener { view, keyCode, keyEvent ->
            if (keyEvent.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                view.cancelLongPress()
                // Hidden command: shows the device utdid and copies it to the clipboard
                if (!TextUtils.isEmpty(searchContent) && "//did//" == searchContent) {
                    val utdid = DeviceIdProvider.getUtdid(context)
                    var messageExample = MessageDialog(context)
                    messageExample.setTitleText("The utdid has been copied")
                    messageExample.setMessage(utdid)
                    messageExample.show()
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("utdid", utdid)
                    clipboard.setPrimaryClip(clip)
                    return@setOnKeyListener false
                }
                // For example, typing shoes and pressing Enter calls
                // onSearchSubmit(KeyEvent.KEYCODE_ENTER, "shoes").
                changeListener?.onSearchSubmit(keyCode, searchContent)
                return@setOnKeyListener true
            }
            false
        }
        rootView?.findViewById<View>(ViewIds.backButton)?.setOnClickListener {
            // The back button acts only when the bar was created with an Activity context; with
            // any other context the click does nothing.
            if (context is Activity) {
                (context as Activity).onBackPressed()
            }
        }
    }

    /**
     * Because setText passes through the attached watcher, clearing also hides the clear button
     * and reports empty text to the listener.
     */
    fun clearText() {
        searchEditText?.setText("")
    }

    val searchContent: String
        get() = if (searchEditText != null && searchEditText!!.text != null) {
            searchEditText!!.text.toString()
        } else {
            ""
        }

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below showImeTask,
     * which setupListeners posts through setImeVisibility(true).
     */
    init {
        initView(context)
    }

    fun initView(context: Context) {
        // The layout is attached to this view, so it is inflated only once even if initView is
        // called again.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(LayoutIds.searchInputBar, this) as ViewGroup
        }
        searchEditText = rootView!!.findViewById(ViewIds.searchInput)
        setupListeners()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setInputMode(inputMode: Boolean) {
        setImeVisibility(true)
        // In display mode the edit text loses enabling, clicks, key input and focus. The watcher
        // is also removed, so later setText calls neither show the clear button nor notify the
        // listener. Passing true afterwards only swaps the background and restores none of this.
        if (inputMode) {
            barView?.background = context.resources.getDrawable(DrawableIds.searchBarInputBackground)
        } else {
            barView?.background = context.resources.getDrawable(DrawableIds.searchBarBackground)
            searchEditText?.isEnabled = false
            searchEditText?.isEnabled = false
            searchEditText?.isClickable = false
            searchEditText?.setKeyListener(null)
            searchEditText?.isFocusableInTouchMode = false
            searchEditText?.isFocusable = false
            textWatcher?.let { searchEditText?.removeTextChangedListener(it) }
            clearButton?.visibility = View.INVISIBLE
        }
    }

    fun setSearchChangeListener(listener: SearchChangeListener) {
        changeListener = listener
    }

    /**
     * Null and empty input both set an empty string, and the change reaches the watcher like typed
     * text.
     */
    fun setText(src: CharSequence?) {
        if (searchEditText == null) {
            return
        }
        if (TextUtils.isEmpty(src)) {
            searchEditText!!.setText("")
        } else {
            searchEditText!!.setText(src)
        }
    }

    /**
     * onSearchTextChanged fires on every change while the watcher is attached; onSearchSubmit
     * fires on an Enter key-down, except for the hidden command.
     */
    interface SearchChangeListener {
        fun onSearchTextChanged(newText: CharSequence?)
        fun onSearchSubmit(keyCode: Int, content: String)
    }

}
