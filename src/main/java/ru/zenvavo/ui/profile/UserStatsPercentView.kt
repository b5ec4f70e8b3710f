/*
 * Draws a horizontal bar split into rounded segments, one per stat, each as wide as that stat's
 * share of the summed counts, with a fixed gap between neighbours. With no stats it draws one
 * full-width placeholder bar instead. Setting stats always redraws, while setting gap redraws only
 * when there are stats to split.
 */
package ru.zenvavo.ui.profile

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import colors.resolveColorAttr
import dimens.dpToPx
import stats.UserStat

class UserStatsPercentView(context: Context, set: AttributeSet?) : FrameLayout(context, set) {
    var stats: List<UserStat>? = null
        set(value) {
            field = value
            invalidate()
        }
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var gap: Int = dpToPx(context, 8)
        set(value) {
            field = value
            if (stats.orEmpty().isNotEmpty())
                invalidate()
        }

    init {
        paint.style = Paint.Style.FILL
        // FrameLayout skips onDraw by default, so without this the bar would never be painted.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Corner radius is half the height, which gives each segment fully rounded ends.
        val r = measuredHeight / 2f
        stats.orEmpty().also { list ->
            if (list.isEmpty()) {
                // Empty placeholder bar
                paint.color = resolveColorAttr(context, 2130968862)
                canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), r, r, paint)
            } else {
                val total = list.sumOf(UserStat::count)
                // Only the space left after one gap between each pair is shared, e.g. 300 px wide,
                // 3 stats, gap 8 leaves 284 px.
                val size = measuredWidth - ((list.size - 1) * gap)
                var start = 0f
                list.forEach {
                    // Each width is count over total times the shared space, e.g. counts 1 and 3
                    // over 276 px give 69 and 207.
                    val percent = (it.count / total.toFloat()) * size
                    paint.color = it.color
                    canvas.drawRoundRect(start, 0f, start + percent, height.toFloat(), r, r, paint)
                    start += gap + percent
                }
            }
        }
    }
}
