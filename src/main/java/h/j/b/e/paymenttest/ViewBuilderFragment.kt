/*
 * Builds full-width, content-height views for subclass screens to append to a LinearLayout. Each
 * helper sets the text and returns the view without adding it to a parent.
 */
package h.j.b.e.paymenttest

import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

abstract class ViewBuilderFragment : Fragment() {

    fun createTextView(title : String) : TextView {
        // Uses the fragment's context, so the fragment must be attached when this is called.
        val textView = TextView(context)
        // LinearLayout.LayoutParams assume the parent is a LinearLayout, such as the
        // containerLayout used by subclasses.
        textView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.text = title

        return textView
    }

    fun createButton(title : String) : Button {

        val button = Button(context)
        button.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        button.text = title

        return button
    }

    fun createEditText(text : String) : EditText {
        val editText = EditText(context)
        editText.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // setText pre-fills the field, and the user can still edit the value.
        editText.setText(text)
        return editText
    }

}
