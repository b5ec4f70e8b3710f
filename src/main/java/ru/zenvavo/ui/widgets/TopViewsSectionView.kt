/*
 * Shows three side-by-side vertical columns (novelties, gaining popularity, popular) in a
 * horizontal scroller, each with a title and three cards, and snaps one column per drag. The
 * constructor fills each column with placeholder holders in the loading look and keeps them in
 * topViews under a key string. Assigning sections matches section titles to those keys and fills
 * holders by index. The illustration flag hides the titles and forces the loading look on every
 * holder. onScrollChanged records the previous X, and the touch listener compares it with scrollX
 * on lift to move currentPage by one and scroll to featureWidth * page.
 */
package ru.zenvavo.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import app.util.ThemeUtils
import app.util.ViewEffects
import home.HomeCallback
import home.SectionData
import home.items.HomeItem.MediaItem2
import images.ImageLoader
import ru.mangalib.lite.R
import app.ui.binding.ItemTopViewBinding

class TopViewsSectionView(
    context: Context,
    attrs: AttributeSet?
) : HorizontalScrollView(
    context,
    attrs,
    0
) {
    private val horizontalPadding: Int
    lateinit var callback: HomeCallback
    val gainingPopularityLayout: LinearLayout
    private val maxFeatureWidth: Int
    val noveltiesLayout: LinearLayout
    val popularityLayout: LinearLayout
    var currentPage = 0
    var scrollPosition = 0
    /**
     * Keys are "novelties", "gaining-popularity" and "popularity"; setItems picks the section
     * whose title equals the key.
     */
    private val topViews = HashMap<String, List<TopViewHolder>>()
    var illustration = false
        set(value) {
            // Returning early on an unchanged value avoids reapplying drawables and resetting
            // visibility on every holder.
            if (field == value) return
            field = value

            // обновляем заголовки
            noveltiesLayout.children.firstOrNull()?.let { if (it is TextView) it.visibility = if (value) INVISIBLE else VISIBLE }
            gainingPopularityLayout.children.firstOrNull()?.let { if (it is TextView) it.visibility = if (value) INVISIBLE else VISIBLE }
            popularityLayout.children.firstOrNull()?.let { if (it is TextView) it.visibility = if (value) INVISIBLE else VISIBLE }

            // обновляем карточки
            topViews.values.forEach { list -> list.forEach { holder ->
                holder.isLoading = value
                holder.applyLoading(value)
                // Before any sections have been assigned, cards stay visible as placeholders; once
                // sections exist, cards without an item are hidden after leaving illustration.
                if (!value && sections != null) holder.binding.root.visibility = if (holder.item != null) VISIBLE else GONE }}
        }

    var sections: List<SectionData<MediaItem2>>? = null
        set(value) {
            field = value
            // Assigning null keeps the cards as they are.
            if (value != null) setItems(value)
        }

    val featureWidth: Int
        get() {
            // Before the first measure pass, measuredWidth is 0, so the screen width is used. For
            // example, with horizontalPadding 90 and maxFeatureWidth 1359, a width of 1080 gives
            // 990.
            val width = if (measuredWidth > 0) measuredWidth else context.resources.displayMetrics.widthPixels
            val available = width - horizontalPadding
            return if (available > maxFeatureWidth) maxFeatureWidth else available
        }

    init {
        noveltiesLayout = LinearLayout(context).apply {
            addView(createTitleView(R.string.novelties), -1, -2)
            orientation = LinearLayout.VERTICAL
        }
        gainingPopularityLayout = LinearLayout(context).apply {
            addView(createTitleView(R.string.gaining_popularity), -1, -2)
            orientation = LinearLayout.VERTICAL
        }
        popularityLayout = LinearLayout(context).apply {
            addView(createTitleView(R.string.popular), -1, -2)
            orientation = LinearLayout.VERTICAL
        }
        horizontalPadding = ViewEffects.contextDpToPxInt(context, 30)
        maxFeatureWidth = ViewEffects.contextDpToPxInt(context, 453)

        // At this point topViews is still empty, so the setter only hides the titles; holders
        // created afterwards already start in the loading look.
        if (isInEditMode) illustration = true

        setOnTouchListener(SnapTouchListener())
        val widthPixels = context.resources.displayMetrics.widthPixels
        // Placeholders are added after the title, so the title stays the first child the
        // illustration setter looks for.
        addPlaceholders(noveltiesLayout, "novelties")
        addPlaceholders(gainingPopularityLayout, "gaining-popularity")
        addPlaceholders(popularityLayout, "popularity")

        addView(
            LinearLayout(context).apply {
                addView(noveltiesLayout, if (widthPixels - horizontalPadding > maxFeatureWidth) maxFeatureWidth else widthPixels - horizontalPadding, -2)
                addView(gainingPopularityLayout, if (widthPixels - horizontalPadding > maxFeatureWidth) maxFeatureWidth else widthPixels - horizontalPadding, -2)
                // The last column is not reduced by the padding. While the width minus padding
                // stays under the cap and the view is as wide as the screen, the content width
                // 2(w−p)+w minus the view width w leaves a maximum scroll of 2(w−p), which equals
                // featureWidth * 2, so page 2 can be reached.
                addView(popularityLayout, if (widthPixels > maxFeatureWidth) maxFeatureWidth else widthPixels, -2)
            }, -2, -2)
    }

    inner class TopViewHolder(layout: LinearLayout) {
        var item: MediaItem2? = null

        // inflating
        val binding = ItemTopViewBinding.inflate(LayoutInflater.from(context), layout, false)
        var isLoading = true

        init {
            binding.root.setOnClickListener {
                val item = item ?: return@setOnClickListener
                // callback must be assigned before a card with an item is clicked outside
                // illustration mode, since it is lateinit.
                if (!illustration) callback.open(item)
            }
            applyLoading(isLoading)
        }

        fun applyLoading(loading: Boolean) {
            // 0 is View.VISIBLE; this clears any GONE set earlier, so callers hide empty cards
            // again afterwards.
            binding.root.visibility = 0
            binding.textViewTitle.background = if (loading) ContextCompat.getDrawable(context, R.drawable.loading_card) else null
            binding.textViewType.background = if (loading) ContextCompat.getDrawable(context, R.drawable.loading_card) else null
            // Minimum widths give the empty loading bars a size while their text is null.
            binding.textViewTitle.minWidth = if (loading) ViewEffects.contextDpToPxInt(context, 160) else 0
            binding.textViewType.minWidth = if (loading) ViewEffects.contextDpToPxInt(context, 56) else 0
            binding.textViewTitle.text = if (loading) null else item?.media?.name
            binding.textViewType.text = if (loading) null else item?.media?.type

            if (loading) {
                binding.imageView.setImageResource(R.drawable.placeholder_card)
            } else {
                val media = item?.media
                // Without media, the image keeps whatever it last showed.
                if (media != null) ImageLoader.load(media.imageUrl, binding.imageView)
            }
        }
    }

    private fun addPlaceholders(layout: LinearLayout, str: String) {
        val list = mutableListOf<TopViewHolder>()
        // Each column gets three holders, so only the first three items of a section are shown.
        for (i in 0..2) {
            val holder = TopViewHolder(layout)
            layout.addView(holder.binding.root)
            list.add(holder)
        }
        topViews[str] = list
    }
    private fun createTitleView(i: Int) = TextView(context).apply {
        setTypeface(ResourcesCompat.getFont(context, R.font.open_sans_semibold))
        setTextColor(ThemeUtils.resolveThemeAttr(context, R.attr.textColorSecondary))
        val dpToPxInt = ViewEffects.contextDpToPxInt(context, 12)
        val dpToPxInt2 = ViewEffects.contextDpToPxInt(context, 12)
        val dpToPxInt3 = ViewEffects.contextDpToPxInt(context, 8)
        setPadding(dpToPxInt, paddingTop, dpToPxInt2, dpToPxInt3)
        setTextSize(15.0f)
        setText(context.getString(i))
    }

    private fun setItems(list: List<SectionData<MediaItem2>>) {
        topViews.entries.forEach { entry ->
            val section = list.find { it.title == entry.key }
            entry.value.forEachIndexed { index, holder ->
                holder.item = section?.items?.getOrNull(index)
                holder.isLoading = holder.item == null
                holder.applyLoading(holder.isLoading)
                // In illustration mode, visibility stays as applyLoading left it, which is
                // visible.
                if (!illustration) holder.binding.root.visibility = if (holder.item != null) VISIBLE else GONE
            }
        }
    }

    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(scrollX, scrollY, oldX, oldY)
        // Keeps the position before the latest scroll step, so on lift the listener can tell which
        // way the last movement went.
        scrollPosition = oldX
    }

    // Snaps to the neighbouring page when a drag ends
    private inner class SnapTouchListener : OnTouchListener {
        /**
         * Example: on page 0, the last step went from 100 to 120. Since 100 < 120, the page
         * becomes 1 and the view scrolls to featureWidth. Returning true consumes the event, so
         * the scroll view's own handling of the lift does not run.
         */
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            if (event == null) return false
            when (event.action) {
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    val i: Int
                    if (scrollPosition < scrollX && currentPage < 2) {
                        i = currentPage + 1
                    } else {
                        // With no movement, or movement forward on the last page, false lets the
                        // default handling proceed.
                        if (scrollPosition <= scrollX) return false
                        val i2 = currentPage
                        // Page 0 has no earlier page to snap back to.
                        if (i2 <= 0) return false
                        i = i2 - 1
                    }
                    currentPage = i
                    smoothScrollTo(featureWidth * i, 0)
                    return true
                }

                else -> return false
            }
        }
    }
}
