/*
 * Shows a RatioImageView that returns false from both touch methods, so touch events go on to its
 * parents. Until sHeight is set, it takes at least the height of the enclosing list.
 */
package app.reader.webtoon

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.gesture.RatioImageView
import app.util.parents

class WebtoonRecyclerView(context: Context) : RatioImageView(context, null) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = false
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean = false

    // Until the image height is known, take at least the height of the enclosing RecyclerView.
    override fun getSuggestedMinimumHeight(): Int {
        val minimumHeight = super.getSuggestedMinimumHeight()

        if (sHeight == 0) {
            // With no RecyclerView among the parents, or before layout, this is 0 and the super
            // minimum stands; super 0 and list height 1920 gives 1920.
            val recyclerView = parents.filterIsInstance<RecyclerView>().firstOrNull()?.height ?: 0

            if (minimumHeight < recyclerView) return recyclerView
        }

        return minimumHeight
    }
}
