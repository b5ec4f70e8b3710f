/*
 * Reacts to focus changes for one of three targets, chosen by type. Type 0 hides the keyboard when
 * a range filter field loses focus. Type 1 and all other types show the keyboard when a field in a
 * TeamsFragment or FavouritesFragment gains focus.
 */
package filter

import android.view.View
import app.catalog2.TeamsFragment
import app.ui.binding.FilterInputBinding
import app.util.AndroidUtils
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import favourites.FavouritesFragment

class FocusChangeListener(val type: Int, val target: Any) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (type) {
            0 -> {
                target as a9.a_2<*, FilterInputBinding>
                if (!hasFocus) {
                    AndroidUtils.hideKeyboard(target.context, view)
                }
            }

            1 -> {
                target as TeamsFragment
                if (hasFocus) {
                    // findFocus returns the focused view inside view, which may be a child rather
                    // than view itself.
                    AndroidUtils.showKeyboard(target.requireContext(), view.findFocus())
                }
            }

            else -> {
                target as FavouritesFragment
                if (hasFocus) {
                    AndroidUtils.showKeyboard(target.requireContext(), view.findFocus())
                }
            }
        }
    }
}
