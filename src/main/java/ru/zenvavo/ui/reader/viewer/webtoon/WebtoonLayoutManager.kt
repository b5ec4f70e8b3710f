/*
 * A vertical LinearLayoutManager that records the sign of the latest scroll and lays out one extra
 * view height on that side, so pages ahead are bound before they come on screen. Scrolls toward a
 * target position keep the default extra space.
 */
package ru.zenvavo.ui.reader.viewer.webtoon

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class WebtoonLayoutManager(c: Activity) : LinearLayoutManager(c) {

    /**
     * -1 up, 1 down, 0 when dy was 0.
     */
    private var scrollDirection = 0

    protected final override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        if (state.hasTargetScrollPosition()) {
            super.calculateExtraLayoutSpace(state, extraLayoutSpace)
            return
        }

        val s = height
        val n = scrollDirection

        // Lay out one extra screen ahead in the direction of the last scroll
        extraLayoutSpace[0] = if (n < 0) s else 0
        // Direction 0 counts as forward, so before any scroll the extra height goes below.
        extraLayoutSpace[1] = if (n >= 0) s else 0
    }

    final override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State): Int {
        scrollDirection = when {
            dy < 0 -> -1
            dy > 0 -> 1
            else -> 0
        }

        return super.scrollVerticallyBy(dy, recycler, state)
    }
}
