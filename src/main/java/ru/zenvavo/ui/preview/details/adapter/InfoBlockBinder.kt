/*
 * Turns an ItemsList row into a horizontally scrolling strip of filter rows. At holder creation it
 * builds a nested differ adapter whose delegate uses FilterSectionBinder. It also configures the
 * inner RecyclerView, its scroll buttons and its background. Finally it registers
 * AdapterListUpdater, so each bind pushes the row's filters into that nested adapter. The setup
 * runs once per holder, and only the list update repeats on every bind.
 */
package ru.zenvavo.ui.preview.details.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import app.ui.binding.ItemListHorizontalBinding
import app.ui.adapter2.BindingClickListener
import app.ui.adapter2.ChapterItemMatcher
import app.ui.adapter2.DetailsInfoBinder
import app.ui.adapter2.ParentViewGroupInflater
import app.ui.adapter2.RecyclerAttacher
import app.ui.adapter2.RecyclerTouchInterceptor
import app.details.DetailsPresenter
import app.home.adapter.ScrollClickListener
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ru.mangalib.lite.R
import app.client.SettingsStore
import app.util.ThemeUtils
import app.util.ViewEffects

class InfoBlockBinder(
    private val lifecycleOwner: LifecycleOwner,
    private val flowPreferences: SettingsStore,
    private val callback: DetailsPresenter
) : (a9.a_2<DetailsItem.ItemsList, ItemListHorizontalBinding>) -> Unit {

    override fun invoke(p1: a9.a_2<DetailsItem.ItemsList, ItemListHorizontalBinding>) {
        // Each outer holder owns its own nested adapter, created here once and reused across every
        // rebind of this holder.
        val delegateManager = AsyncListDifferDelegationAdapter<DetailsItem>(
            DetailsItemDiffCallback(),
            adapterDelegateViewBinding(
                DetailsInfoBinder,
                ChapterItemMatcher(),
                ParentViewGroupInflater,
                FilterSectionBinder(lifecycleOwner, flowPreferences, callback)
            )
        )

        p1.binding.apply {
            recyclerView.layoutManager = InfoBlockLayoutManager(p1)
            recyclerView.apply {
                setHasFixedSize(true)
                addOnItemTouchListener(
                    RecyclerTouchInterceptor(false).apply {
                        onCancel = RecyclerAttacher(callback)
                    }
                )
                addOnScrollListener(DetailsViews.createButtonPair(buttonLeft, buttonRight))
                // With no item animator, list updates from the differ apply without change
                // animations.
                itemAnimator = null
                adapter = delegateManager
            }
            buttonRight.setOnClickListener(BindingClickListener(p1, 0))
            buttonLeft.setOnClickListener(ScrollClickListener(p1, 1))
            val layoutParams = recyclerView.layoutParams as ConstraintLayout.LayoutParams
            // -2 is WRAP_CONTENT; together with constrainedWidth, the strip wraps its content but
            // never grows past its ConstraintLayout constraints.
            layoutParams.width = -2
            layoutParams.constrainedWidth = true
            recyclerView.layoutParams = layoutParams
            // Only the horizontal padding is replaced, with 10dp on each side; top and bottom keep
            // their current values.
            recyclerView.setPadding(
                ViewEffects.dpToPxInt(10),
                recyclerView.paddingTop,
                ViewEffects.dpToPxInt(10),
                recyclerView.paddingBottom
            )
            root.setBackgroundColor(
                ThemeUtils.resolveThemeAttr(p1.context, R.attr.colorBackgroundFill4)
            )
        }

        // The updater captures delegateManager, so every later bind of this holder refills the
        // same nested adapter.
        p1.bind(
            AdapterListUpdater(
                delegateManager,
                p1
            )
        )
    }
}
