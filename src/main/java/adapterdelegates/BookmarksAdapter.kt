/*
 * BookmarksAdapter shows a list of SearchItem values through PagesAdapter, diffing updates with
 * ItemDiffCallback and pairing each item type with a delegate made of an inflater, a type matcher
 * and a setup block. Most delegates are built from separate objects, while two are written here:
 * FolderItem rows with a team name, cover image and a rebuilt row of stat texts, and SectionItem
 * labels styled entirely in code. The SearchFragment callback is passed to the delegates that
 * react to taps.
 */
package adapterdelegates

import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import app.adapter.PagesAdapter
import images.ImageLoader
import app.listener.ClickListener
import app.ui.search.items.SearchItem
import app.ui.binding.ItemLabelBinding
import app.ui.binding.SearchTeamItemBinding
import app.ui.search.SearchFragment
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import ru.mangalib.lite.R

class BookmarksAdapter(
    callback: SearchFragment
) : PagesAdapter<SearchItem>(
    ItemDiffCallback(),
    *arrayOf(
        adapterDelegateViewBinding(SearchTitleViewBinder, { item, _, _ -> item is SearchItem.ChipItem }, ParentInflaterA, SearchTitleDelegate(callback)),
        adapterDelegateViewBinding<SearchItem.FolderItem, SearchItem, SearchTeamItemBinding>({ inflater, parent -> SearchTeamItemBinding.inflate(inflater, parent) }, { item, _, _ -> item is SearchItem.FolderItem },
            { LayoutInflater.from(it.context) }, {
                // The listener is attached once when the holder is created, not on each bind, and
                // is given the callback together with this holder scope.
                binding.root.setOnClickListener(ClickListener(callback, 24, this))
                bind {
                    // The bind block runs every time the holder is bound or reused, so each view
                    // it touches is set again from the current item.
                    binding.textView.text = item.team.name
                    ImageLoader.load(item.team.cover, binding.imageView)

                    // Stats views are cleared and rebuilt on every bind, so a holder bound to
                    // another item shows that item's stats.
                    binding.linearLayoutStats.removeAllViews()
                    if (binding.linearLayoutStats.childCount <= 0) {
                        // Only stats at indexes 0, 1 and 4 are shown, and each adds two views, a
                        // count and then its label, so five stats yield six TextViews; null stats
                        // leave the row empty.
                        item.stats?.forEachIndexed { index, it ->
                            if (index <= 1 || index == 4) {
                                // Each stat is a pair that holds the count first and the label
                                // second.
                                val count = it.first
                                val label = it.second
                                binding.linearLayoutStats.addView(
                                    TextView(binding.linearLayoutStats.context).apply {
                                        layoutParams = LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                        )
                                        // The count uses the semibold font on a single line that
                                        // is cut at the end.
                                        typeface = ResourcesCompat.getFont(context, R.font.open_sans_semibold)
                                        ellipsize = TextUtils.TruncateAt.END
                                        maxLines = 1
                                        text = count.toString()
                                    }
                                )
                                binding.linearLayoutStats.addView(
                                    TextView(binding.linearLayoutStats.context).apply {
                                        layoutParams = LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                        ).apply {
                                            // Margins put 6 dp between the label and its count and
                                            // 12 dp before the next pair, and shift the label down
                                            // by 1 dp.
                                            marginStart = dpToPxInt(6)
                                            marginEnd = dpToPxInt(12)
                                            topMargin = dpToPxInt(1)
                                        }
                                        setTextColor(resolveThemeAttr(context, R.attr.textColorSecondary))
                                        ellipsize = TextUtils.TruncateAt.END
                                        maxLines = 1
                                        textSize = 12f
                                        text = label
                                    }
                                )
                            }
                        }
                    }
                }
            }),
        adapterDelegateViewBinding(SearchUserInflater, TypeJMatcher(), ParentInflaterB, HistoryItemDelegate(callback)),
        adapterDelegateViewBinding(InflaterFactory, TypeFMatcher(), ParentInflaterC, DelegateInit(callback)),
        adapterDelegateViewBinding(HistoryHeaderInflater, TypeBMatcher(), ParentInflaterD, HistoryClearDelegate(callback)),
        adapterDelegateViewBinding(LoadMoreInflater, TypeGMatcher(), ParentInflaterE, ShowMoreDelegate(callback)),
        adapterDelegateViewBinding(SectionInflater, TypeDMatcher(), ParentInflaterF, TopMarginDelegate),
        adapterDelegateViewBinding(DividerInflater, TypeHMatcher(), ParentInflaterG, SourceDelegateInit),
        adapterDelegateViewBinding<SearchItem.SectionItem, SearchItem, ItemLabelBinding>(
            { inflater, parent -> ItemLabelBinding.inflate(inflater, parent, false) },
            { item, _, _ -> item is SearchItem.SectionItem },
            { LayoutInflater.from(it.context) },
            {
                // Section styling does not depend on the item, so it is applied once at holder
                // creation and only the text is set in bind.
                with (binding) {
                    root.background = ContextCompat.getDrawable(context, R.drawable.bg_rounded_item_6)
                    // The tint is the theme text color at alpha 20 of 255, which gives a faint
                    // rounded background.
                    root.backgroundTintList = ColorStateList.valueOf(resolveThemeAttr(context, R.attr.textColor)).withAlpha(20)
                    root.setPadding(dpToPxInt(12), dpToPxInt(8), dpToPxInt(12), dpToPxInt(8))
                    // The cast relies on the root being inflated with the parent and attachToRoot
                    // false, so its layout params come from the RecyclerView and extend
                    // MarginLayoutParams.
                    root.layoutParams = (root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = dpToPxInt(12)
                        bottomMargin = dpToPxInt(6)
                    }
                    with (textView) {
                        gravity = Gravity.CENTER_VERTICAL
                        typeface = ResourcesCompat.getFont(context, R.font.open_sans_semibold)
                        textSize = 14f
                        setTextColor(resolveThemeAttr(context, R.attr.textColor))
                    }
                    bind {
                        // titleId is a string resource id, which setText resolves to text.
                        binding.textView.setText(item.titleId)
                    }
                }
            }),
        adapterDelegateViewBinding(SearchTitleInflater, TypeCMatcher(), ParentInflaterH, ItemTitleSetup),
    )
)
