package app.ui.comments

import android.view.View
import app.comments2.CommentsView

/**
 * Every click calls hideError (the comments settings) on the callback, whatever type is passed.
 */
class ActionClickListener3(private val callback: CommentsView, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> callback::hideError
            else -> callback::hideError
        }.invoke()
    }
}
