/*
 * Sets up a chapter row holder once. It attaches click and long-click handlers to the row,
 * bookmark, date and download button, and links the bookmark button to a per-holder LiveData flag.
 * It also adds a ripple animator to the root and registers ChapterItemBinder2 to fill the views
 * with data. The companion helper canShowBranch is shared with that binder.
 */
package app.ui.chapters

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.listener.ClickListener
import app.ui.BaseFragment
import app.ui.binding.ChapterItemBinding
import app.ui.comments.ClickHandler
import app.util.ViewEffects
import app.chapters.ChapterItem
import preview.ChapterActionCallback
import a9.a_2

class ChapterItemDelegate(
    fragment: BaseFragment<*>,
    private val clickListener: ChapterActionCallback
) : Function1<a_2<ChapterItem.ChapterEntry, ChapterItemBinding>, Unit> {

    /**
     * The fragment serves as lifecycle owner for the date and download long-click listeners and
     * for the bookmark state binding.
     */
    private val lifecycleOwner: LifecycleOwner = fragment
    override fun invoke(
        scope: a_2<ChapterItem.ChapterEntry, ChapterItemBinding>
    ) {
        // Created per holder and starting false, this flag is shared by the bookmark click handler
        // and bindButtonState.
        val viewModel3 = MutableLiveData(false)

        /*
            Items Clicks
        */

        scope.binding.apply {
            root.setOnClickListener(ClickListener(scope, 13, clickListener))
            buttonBookmark.setOnClickListener(
                ClickHandler(scope, clickListener, viewModel3, 2)
            )

            textDate.setOnClickListener(
                InfoClickListener(
                    scope, lifecycleOwner, 1
                )
            )

            // Download button: click and long click
            buttonDownload.apply {
                setOnClickListener(
                    CallbackClickListener(
                        scope, clickListener
                    )
                )
                setOnLongClickListener(
                    DownloadLongClickListener(
                        scope, lifecycleOwner, 1
                    )
                )
            }

            /*
                Bookmark state management
            */

            ViewEffects.bindButtonState(
                buttonBookmark, viewModel3, lifecycleOwner,
                android.R.attr.textColorPrimary, false, false, null, 120
            )

            ViewEffects.addRippleAnimator(root, 0.0f, null, 0.0f, 7)
        }

        /*
            Bind item data
        */

        scope.bind(ChapterItemBinder2(scope))

    }

    companion object {
        @JvmStatic
        fun canShowBranch(scope3: AdapterDelegateViewBindingViewHolder<out ChapterItem, ChapterItemBinding>): Boolean {
            // Requires the item to be a ChapterItem.BaseItem, or the cast fails. Returns false
            // only for a non-null status whose isTerminal() is false, so a null status counts as
            // true.
            val downloadStatus = (scope3.item as ChapterItem.BaseItem).downloadStatus
            if (downloadStatus != null) {
                if (!downloadStatus.isTerminal()) return false
            }
            return true
        }
    }
}
