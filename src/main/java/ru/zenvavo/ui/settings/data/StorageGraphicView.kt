package ru.zenvavo.ui.settings.data

import storage.StorageSegment
import theme.ThemeUtils
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import dimens.dpToPx
import dimens.dpToPxFloat

/** Класс пользовательского представления для отображения графика занимаемой памяти */
class StorageGraphicView(context: Context,
                         attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    /** [Paint] для заливки сегментов */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    /** [Path] для обрезки сегментов по скругленным краям */
    private val clipPath = Path()
    /** [Path] для отрисовки сегмента */
    private val barPath = Path()

    /** Цвет заливки незаполненной области (атрибут цвета темы) */
    private val emptyColor = ThemeUtils.resolveColor(context, 2130968863)
    /** Минимальная высота */
    private val minHeight = context.dpToPx(20)
    /** Ширина разрыва между сегментами */
    private val gapWidth = context.dpToPxFloat(1f)

    /** Сегменты для графика */
    private var segments: List<StorageSegment>? = null

    /** Радиус скругления краев */
    private val radius get() = height / 4f
    /** Радиус ручки */
    private val thumbRadius get() = height / 5f

    init {
        // FrameLayout is a ViewGroup, which skips onDraw by default; without this flag the bar is
        // never drawn.
        setWillNotDraw(false)
    }

    /**
     * Задать общий размер
     * @param total общий размер в байтах
     */
    private fun setTotalBytes(total: Long) {
        invalidate()
    }

    /**
     * Задать сегменты для графика
     * @param total общий размер в байтах
     * @param data список сегментов
     */
    fun setSegments(total: Long, data: List<StorageSegment>) {
        data.forEach {
            // 250 of 1000 bytes gives 0.25. A total of zero gives 0.
            it.fraction = if (total == 0L) 0f else it.bytes.toFloat() / total
        }
        segments = data
        setTotalBytes(total)
    }

    /** Переопределение минимальной высоты */
    override fun getSuggestedMinimumHeight(): Int {
        val suggested = super.getSuggestedMinimumHeight()
        return if (suggested < minHeight) minHeight else suggested
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val save = canvas.save()
        // Corners come only from this rounded clip, so each segment is added with zero radii.
        canvas.clipPath(clipPath)
        fillPaint.style = Paint.Style.FILL
        var left = 0f

        segments?.forEachIndexed { i, segment ->
            fillPaint.color = segment.color
            val next = segments?.getOrNull(i + 1)
            val nextConnected = next?.connected == true

            var segmentWidth = if (segment.fraction == 0f) {
                0f
            } else {
                // A non-zero segment never shrinks below 6 * (fraction + 0.4) gap widths, so tiny
                // entries stay visible. With fraction 0.01 and a 2px gap, that floor is 4.92px.
                maxOf(width * segment.fraction, 6 * (segment.fraction + 0.4f) * gapWidth)
            }

            val radii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
            val right = left + if (nextConnected || segment.connected) maxOf(segmentWidth - gapWidth / 2f, 0f) else segmentWidth

            barPath.run {
                rewind()
                addRoundRect(left, 0f, right, height.toFloat(), radii, Path.Direction.CW)
                canvas.drawPath(this, fillPaint)
            }

            if (nextConnected || segment.connected) {
                segmentWidth += gapWidth / 2f
            }

            left += segmentWidth
        }

        // Minimum widths can push left past the width, and then no empty area is painted.
        if (left < width) {
            fillPaint.color = emptyColor

            canvas.drawRect(left, 0f, width.toFloat(), height.toFloat(), fillPaint)
        }

        canvas.restoreToCount(save)
    }

    /** Переопределение метода для создания скругленных краев */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.run {
            reset()
            // The clip is rebuilt on every size change, with corner radius a quarter of the
            // height: 40px tall gives 10px corners.
            addRoundRect(
                0f, 0f, w.toFloat(), h.toFloat(), radius, radius, Path.Direction.CW
            )
            close()
        }
    }
}
