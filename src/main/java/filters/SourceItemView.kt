package filters

import android.content.Context
import android.widget.FrameLayout

/** One site's cell in a genre row of the content filter: its logo, checked while the genre is hidden on that site. */
class SourceItemView(context: Context) : FrameLayout(context) {

    /** The site's id (SourceType.id). */
    var sourceId: String? = null

    var isChecked: Boolean = false
        private set

    init {
        isClickable = true
        setChecked(false, false)
    }

    /** A checked cell shows its logo at full strength, an unchecked one faded; animate fades over a short time. */
    fun setChecked(checked: Boolean, animate: Boolean) {
        isChecked = checked
        val target = if (checked) 1f else 0.3f
        if (animate) animate().alpha(target).setDuration(150).start() else alpha = target
    }
}
