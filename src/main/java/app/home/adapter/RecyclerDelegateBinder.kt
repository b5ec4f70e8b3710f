/*
 * Configures a section row that holds a header and a horizontal list of cards. The inner
 * PagesAdapter renders two item kinds, one through CardBindingFactory and one through
 * ItemBindingInflater. It is created once in invoke and reused on every bind. Each bind reads
 * scope.item and sets background, paddings and header state from the background, title, more and
 * hasMore values. It then hands the card list to the inner adapter and scrolls to the start when
 * the payload is 1.
 */
package app.home.adapter

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import app.adapter.AdapterDelegateScope
import app.adapter.PagesAdapter
import app.ui.binding.ItemSectionBinding
import app.util.animateOnTouch
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import home.HomeCallback
import home.HomeFragment
import home.items.HomeItem
import ru.zenvavo.ui.widgets.LibLinearLayoutManager
import ru.mangalib.lite.R

/**
 * Sets up a section with an optional header and a horizontal list of cards.
 */
class RecyclerDelegateBinder(fragment: HomeCallback) :
    (AdapterDelegateScope<HomeItem.UsersItem, ItemSectionBinding>) -> Unit {

    private val callback: HomeCallback = fragment

    override fun invoke(scope: AdapterDelegateScope<HomeItem.UsersItem, ItemSectionBinding>) {
        // Both delegates get the same callback, so clicks on either card kind reach one
        // HomeCallback.
        val innerAdapter = PagesAdapter(
            ItemDiffCallback(),
            adapterDelegateViewBinding(
                viewBinding = CardBindingFactory,
                on = ItemTypeMatcherC(),
                block = BindMediaDelegate(callback),
                layoutInflater = ViewGroupInflater
            ),
            adapterDelegateViewBinding(
                viewBinding = ItemBindingInflater,
                on = IsMediaItem(),
                block = HistoryItemBinder(callback),
                layoutInflater = ParentViewInflater
            )
        )
        with(scope.binding) {
            recyclerView.apply {
                layoutManager = LibLinearLayoutManager(scope.context, 4)
                setHasFixedSize(true)
                // With no item animator, replacing a section's card list redraws in place without
                // animating.
                itemAnimator = null
                adapter = innerAdapter
            }
            // Bind data
            scope.bind { payloads ->
                val item = scope.item
                val content = item.items
                val context = scope.context

                // Apply theme-aware background color
                root.setBackgroundColor(
                    context.resolveThemeAttr(
                        if (content.background) R.attr.colorForeground else R.attr.colorBackground
                    )
                )

                // Configure header layout spacing
                layoutHeader.updatePadding(
                    top = if (content.background) {
                        // Worked example: a section with background gets 10dp top and 0 bottom on
                        // the header and 12dp top and bottom on the list. Without background it
                        // gets 6dp and 2dp on the header, and 0 and 4dp on the list.
                        dpToPxInt(10)
                    } else {
                        dpToPxInt(6)
                    },
                    bottom = if (content.background) {
                        0
                    } else {
                        dpToPxInt(2)
                    }
                )

                // Configure recycler padding
                val recyclerTopPadding =
                    if (content.background) {
                        dpToPxInt(12)
                    } else {
                        0
                    }
                val recyclerBottomPadding =
                    dpToPxInt(
                        if (content.background) {
                            12
                        } else {
                            4
                        }
                    )
                // An untitled section gets 8dp on both sides. A titled one gets 6dp at the start
                // and 2dp at the end.
                val recyclerStartPadding =
                    if (content.title == null) {
                        dpToPxInt(8)
                    } else {
                        dpToPxInt(6)
                    }
                val recyclerEndPadding =
                    if (content.title == null) {
                        dpToPxInt(8)
                    } else {
                        dpToPxInt(2)
                    }

                // The positional order is left, top, right, bottom. All four values are set on
                // every bind, so a recycled holder never keeps another section's padding.
                scope.binding.recyclerView.updatePadding(
                    recyclerStartPadding,
                    recyclerTopPadding,
                    recyclerEndPadding,
                    recyclerBottomPadding
                )

                layoutHeader.isVisible = content.title != null

                // Show "more" button if needed
                imageViewMore.isVisible = content.more && !item.hasMore

                // Make header clickable when the section can be opened
                if (content.more) {
                    // Only set when the section can be opened. Otherwise the listeners from an
                    // earlier bind are cleared.
                    layoutHeader.animateOnTouch(alpha = 0.78f)
                    layoutHeader.setOnClickListener(MediaClickListener(1, scope, callback))
                } else {
                    layoutHeader.setOnTouchListener(null)
                    layoutHeader.setOnClickListener(null)
                    // setOnClickListener makes a view clickable even when passed null, so
                    // clickability is turned off after the listener is cleared.
                    layoutHeader.isClickable = false
                }

                // Setup section title
                textViewTitle.isVisible = !(content.title == null && !item.hasMore)
                // While hasMore is true, the title shows a loading drawable with no text at a
                // fixed 90dp width, and it stays visible even without a title. Once hasMore is
                // false, the real title shows at wrap_content width.
                val titlePlaceholder =
                    if (item.hasMore) {
                        ContextCompat.getDrawable(context, R.drawable.loading_card)
                    } else {
                        null
                    }
                textViewTitle.background = titlePlaceholder
                textViewTitle.text = if (item.hasMore) {
                    null
                } else {
                    content.title
                }

                // Adjust title width
                val layoutParams = textViewTitle.layoutParams as ViewGroup.LayoutParams
                layoutParams.width =
                    if (item.hasMore) {
                        dpToPxInt(90)
                    } else {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                // Assigning layoutParams again requests a new layout; changing the width field
                // alone would not.
                textViewTitle.layoutParams = layoutParams

                // Submit list to adapter
                innerAdapter.items = content.items

                // Scroll to top if requested
                if (payloads.firstOrNull() == 1) {
                    // Posted so the scroll runs after the current bind pass has handed the new
                    // items to the inner adapter.
                    recyclerView.post {
                        recyclerView.scrollToPosition(0)
                    }
                }
            }
        }
    }
}
