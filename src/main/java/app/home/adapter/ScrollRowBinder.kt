/*
 * Sets up a horizontal list row for weekly top users, with a single-delegate inner adapter, left
 * and right scroll buttons, a header that opens the section, and fixed theme paddings. All view
 * setup happens once in invoke. Only ListItemBinder, registered through scope.bind at the end,
 * runs per bind, and it is given the inner adapter and the scope.
 */
package app.home.adapter

import android.content.res.ColorStateList
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import app.adapter.AdapterDelegateScope
import app.adapter.PagesAdapter
import app.ui.binding.ItemListHorizontalBinding
import app.util.animateOnTouch
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import home.HomeCallback
import home.HomeFragment
import home.items.HomeItem
import ru.zenvavo.ui.preview.details.adapter.DetailsViews
import ru.mangalib.lite.R

/**
 * Sets up a horizontal card list with scroll buttons and a clickable header.
 */
class ScrollRowBinder(fragment: HomeCallback) : (AdapterDelegateScope<HomeItem.WeeklyTopUsersItem, ItemListHorizontalBinding>) -> Unit {

    private val callback: HomeCallback = fragment

    override fun invoke(scope: AdapterDelegateScope<HomeItem.WeeklyTopUsersItem, ItemListHorizontalBinding>) {
        val innerAdapter =
            PagesAdapter(
                ItemDiffCallback(),
                adapterDelegateViewBinding(
                    viewBinding = GenericBindingFactory,
                    on = IsUpdateItemPredicate(),
                    block = ClickDelegateConfigurer(callback),
                    layoutInflater = LayoutInflaterProvider
                )
            )

        with(scope.binding) {
            recyclerView.apply {
                layoutManager = LinearLayoutManager(scope.context, RecyclerView.HORIZONTAL, false)
                setHasFixedSize(true)
                itemAnimator = null
                addOnScrollListener(
                    DetailsViews.createButtonPair(
                        buttonLeft,
                        buttonRight
                    )
                )
                adapter = innerAdapter
            }

            // Button click handlers
            buttonRight.setOnClickListener(ScrollClickListener(scope, 0))
            buttonLeft.setOnClickListener(ScrollClickListener(scope, 1))

            // Configure header layout
            headerLayout.apply {
                // The header gets wrap_content width and loses its end constraint, so it spans
                // only its content rather than the full row.
                updateLayoutParams<ConstraintLayout.LayoutParams> {
                    width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                    endToEnd = ConstraintLayout.LayoutParams.UNSET
                }
                isVisible = true
                animateOnTouch(alpha = 0.78f)
                // scope.item is read at click time, so the title of the currently bound item is
                // used. A null title makes the click do nothing.
                setOnClickListener { scope.item.items.title?.let(callback::openSection) }
            }

            // Apply theming and paddings
            val context = scope.context
            val backgroundColor = context.resolveThemeAttr(R.attr.colorBackground)
            // Worked example: if layout_horizontal_padding resolves to 16dp, the header and list
            // get 14dp on each side. That is the dimension truncated to pixels minus 2dp.
            val recyclerHorizontalPadding =
                context.resources.getDimension(R.dimen.layout_horizontal_padding)
                    .toInt() - dpToPxInt(2)

            root.apply {
                setBackgroundColor(backgroundColor)
                updatePadding(
                    top = dpToPxInt(10),
                    bottom = dpToPxInt(30)
                )
            }

            headerLayout.updatePadding(
                left = recyclerHorizontalPadding,
                right = recyclerHorizontalPadding,
                bottom = dpToPxInt(8)
            )

            recyclerView.updatePadding(
                left = recyclerHorizontalPadding,
                right = recyclerHorizontalPadding
            )

            // Both buttons are tinted with the resolved colorBackground, the same value set on
            // root.
            buttonRight.backgroundTintList = ColorStateList.valueOf(backgroundColor)
            buttonLeft.backgroundTintList = ColorStateList.valueOf(backgroundColor)

            // Bind data
            scope.bind(ListItemBinder(innerAdapter, scope))
        }
    }
}
