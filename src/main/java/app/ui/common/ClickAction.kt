package app.ui.common

import android.view.View
import app.ui.search.SearchListener

/** Click listener shared by search rows; [type] selects the action run on [target]. */
class ClickAction(private val type: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            3 -> (target as SearchListener).onClearHistory()
        }
    }
}
