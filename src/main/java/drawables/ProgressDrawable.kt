package drawables

import android.content.Context
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import android.content.res.Resources

/** A small spinning ring, shown as a button's icon while the button waits for data. */
class ProgressDrawable(context: Context) : CircularProgressDrawable(context) {

    /** The ring's width in dp. */
    fun strokeWidth(dp: Int) {
        strokeWidth = dp * Resources.getSystem().displayMetrics.density
    }

    fun setColor(color: Int) {
        setColorSchemeColors(color)
    }
}
