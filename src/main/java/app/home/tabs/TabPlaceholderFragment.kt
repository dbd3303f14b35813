package app.home.tabs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * Plain page of a tab whose module is not in the app yet: just the tab's title.
 */
class TabPlaceholderFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            textSize = 18f
            // requireArguments throws when the fragment was not made through newInstance; the
            // title is a string resource id.
            text = getString(requireArguments().getInt(ARG_TITLE))
        }
    }

    companion object {
        private const val ARG_TITLE = "title"

        /**
         * The title goes in the arguments so it survives the fragment being recreated.
         */
        fun newInstance(titleRes: Int) = TabPlaceholderFragment().apply {
            arguments = Bundle().apply { putInt(ARG_TITLE, titleRes) }
        }
    }
}
