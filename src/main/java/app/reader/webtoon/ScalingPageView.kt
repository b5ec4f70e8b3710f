/*
 * Subsampling image view for a webtoon page which, before its image size is known, asks for a
 * minimum height worked out from pageWidth, pageHeight and the nearest RecyclerView ancestor.
 */
package app.reader.webtoon

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

class ScalingPageView(context: Context) : SubsamplingScaleImageView(context, null) {
    var pageWidth = 0
    var pageHeight = 0

    // Until the image is loaded, reserve a height derived from the page size and the enclosing RecyclerView
    override fun getSuggestedMinimumHeight(): Int {
        val superMinHeight = super.getSuggestedMinimumHeight()
        if (sHeight == 0) {
            val recycler: RecyclerView? =
                generateSequence(parent) { it.parent }.filterIsInstance<RecyclerView>()
                    .firstOrNull()
            val height = recycler?.height ?: 0
            val width = recycler?.width ?: 0

            val pageWidth = pageWidth
            val pageHeight = pageHeight
            // Pages wider than the list are scaled to its width: a 1000x1200 page in a 500 px wide
            // list gives 600, which is returned if it is below the list height; otherwise the list
            // height acts as a floor.
            val scaledHeight = if (pageWidth > width) {
                ((pageHeight / pageWidth.toDouble()) * width).toInt()
            } else pageHeight
            return if (scaledHeight < height && width > 0 && pageHeight > 0) {
                if (superMinHeight == scaledHeight) superMinHeight else scaledHeight
            } else if (superMinHeight < height) height else superMinHeight
        }
        return superMinHeight
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves touches to parent views such as the list.
        return false
    }
}
