/*
 * Renders a mixed media list in a RecyclerView, diffing each new list off the main thread through
 * MediaDiffCallback. Each MediaItem2 subtype (Title, Group, Loading, Label) is matched by an `is`
 * check to its own view-binding delegate. Code directly in a delegate block runs once per created
 * view holder, while code inside bind runs on every rebind. Title cards and the Group header send
 * user actions to the fragment passed as callback, and the header watches filtersLoading through
 * the fragment passed as lifecycleOwner.
 */
package app.media.list

import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.LiveData
import app.catalog.BaseFilterFragment
import app.media.list.MediaItem2.Group
import app.media.list.MediaItem2.Label
import app.media.list.MediaItem2.Loading
import app.media.list.MediaItem2.Title
import images.ImageLoader
import app.ui.binding.CardGridItemBinding
import app.ui.binding.HeaderBinding
import app.ui.binding.ItemLabelBinding
import app.ui.binding.LoadingItemBinding
import app.util.Formats
import app.util.animateOnTouch
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ru.mangalib.lite.R

/**
 * Both fragment parameters have the same type, so one fragment can fill both roles, but they are
 * kept as separate arguments.
 */
class MediaListAdapter(
    lifecycleOwner: BaseFilterFragment<*, *>,
    filtersLoading: LiveData<Boolean>,
    callback: BaseFilterFragment<*, *>,
) : AsyncListDifferDelegationAdapter<MediaItem2>(MediaDiffCallback()) {

    /**
     * Only the Title delegate gets an explicit view type, 40; the delegates manager picks a free
     * view type for each of the other three.
     */
    init {
        // media cards are registered under a fixed view type
        delegatesManager.addDelegate(
            40,
            adapterDelegateViewBinding<Title, MediaItem2, CardGridItemBinding>(
                { inflater, parent ->
                    CardGridItemBinding
                        .inflate(inflater, parent, false)
                },
                { item, _, _ -> item is Title }
            ) {
                // The listener is attached once per holder but reads `item` when clicked, so it
                // always reports the media bound at that moment.
                binding.root
                    .setOnClickListener { callback.onMediaSelected(item.media, null) }
                bind {
                    // The rating string is parsed as a float and truncated: "4.7" gives 4, "0"
                    // gives 0, and non-numeric text gives null.
                    val rating = item.media.rating.toFloatOrNull()?.toInt()
                    with(binding) {
                        textTitle.text = item.media.name
                        // A parsed rating of zero or below shows a dash; any other value,
                        // including unparseable text, shows the raw rating string.
                        textRating.text = when {
                            rating != null && rating <= 0 -> "—"
                            else -> item.media.rating
                        }
                        textType.text = item.media.type
                        textBookmark.isVisible = item.media.folder != null
                        textBookmark.text = item.media.folder?.name
                        // The bookmark tint and text colour are only set when a folder exists;
                        // without one the label is just hidden.
                        if (item.media.folder != null) {
                            textBookmark.backgroundTintList =
                                ColorStateList.valueOf(item.media.folder!!.color)
                            textBookmark.setTextColor(item.media.folder!!.textColor)
                        }
                        // No rating tint is set when the rating could not be parsed.
                        if (rating != null) {
                            textRating.backgroundTintList =
                                ColorStateList.valueOf(
                                    Formats.ratingColor(
                                        context,
                                        rating
                                    )
                                )
                        }
                        ImageLoader.load(item.media.imageUrl, imageView)
                    }
                }
            }
        )

        delegatesManager.addDelegate(
            adapterDelegateViewBinding<Group, MediaItem2, HeaderBinding>(
                { inflater, parent ->
                    HeaderBinding
                        .inflate(inflater, parent, false)
                },
                { item, _, _ -> item is Group }
            ) {
                // This setup runs once per header holder, not on each bind.
                with(binding) {
                    buttonSort.animateOnTouch(0.97f)
                    buttonType.animateOnTouch(0.97f)
                    buttonFilter.animateOnTouch(0.97f)
                }

                binding.searchView
                    .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                        // Both listener methods return true, so SearchView treats the event as
                        // handled. An empty query is passed on as null.
                        override fun onQueryTextSubmit(query: String) = true.apply {
                            callback.showTitle(query.ifEmpty { null })
                            binding.searchView.clearFocus()
                        }

                        override fun onQueryTextChange(newText: String) = true.apply {
                            callback.showTitle(newText.ifEmpty { null })
                        }
                    })

                binding.buttonSort.setOnClickListener { callback.showLoading() }
                binding.buttonType.setOnClickListener { callback.hideLoading() }
                binding.buttonFilter.setOnClickListener { callback.onRetry() }

                // An observer is registered each time a header holder is created, tied to the
                // fragment's lifecycle. The filter button stays disabled while filters are
                // loading.
                filtersLoading.observe(lifecycleOwner) {
                    binding.buttonFilter.isEnabled = !it
                }

                bind {
                    // Looks up SearchView's built-in close button by the appcompat id, then
                    // resizes it to 26dp and tints it with the theme text colour.
                    binding.searchView.findViewById<ImageView>(R.id.search_close_btn)
                        .also {
                            it.layoutParams.apply {
                                width = dpToPxInt(26)
                                height = dpToPxInt(26)
                            }
                            ImageViewCompat.setImageTintList(
                                it,
                                ColorStateList.valueOf(
                                    context.resolveThemeAttr(R.attr.textColor)
                                )
                            )
                        }

                    // Passing false only fills in the text and does not submit it.
                    binding.searchView.setQuery(item.name, false)
                    // The button text stays empty when the group has no type.
                    val spanned = SpannableStringBuilder()

                    // counts are indexed by type id, which starts at 1
                    val count = item.ids
                        ?.getOrNull(item.type?.typeId?.toIntOrNull()?.minus(1) ?: -1) ?: 0
                    // For example, a typeId of "3" reads ids[2]. A missing or non-numeric typeId
                    // becomes index -1, so getOrNull returns null. A null ids list also ends in a
                    // count of 0.
                    val countText = count.toString()
                    item.type?.let {
                        val typeName: String = getString(it.labelRes)
                        spanned.append(typeName)
                        spanned.append("  $countText")
                        // The span starts right after the type name and covers the two spaces plus
                        // the digits. For "Manga" with count 12, it runs from 5 to 9 and shows "
                        // 12" in the secondary text colour.
                        spanned.setSpan(
                            ForegroundColorSpan(context.resolveThemeAttr(R.attr.textColorSecondary)),
                            typeName.length, typeName.length + countText.length + 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    binding.buttonType.setText(SpannedString(spanned))
                }
            }
        )

        delegatesManager.addDelegate(
            adapterDelegateViewBinding<Loading, MediaItem2, LoadingItemBinding>(
                { inflater, parent ->
                    LoadingItemBinding
                        .inflate(inflater, parent, false)
                },
                { item, _, _ -> item is Loading }
            ) {
                bind {
                    with(binding.root) {
                        // On every bind the loading row is forced to wrap its content, and its
                        // spinner gets 36dp of padding above and below.
                        updateLayoutParams<ViewGroup.LayoutParams> {
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                    }
                    with(binding.progressBar) {
                        updatePadding(
                            top = dpToPxInt(36),
                            bottom = dpToPxInt(36)
                        )
                    }
                }
            }
        )

        delegatesManager.addDelegate(
            adapterDelegateViewBinding<Label, MediaItem2, ItemLabelBinding>(
                { inflater, parent ->
                    ItemLabelBinding
                        .inflate(inflater, parent, false)
                },
                { item, _, _ -> item is Label }
            ) {
                bind {
                    with(binding.root) {
                        // This cast needs the row's layout params to be MarginLayoutParams, or
                        // updateLayoutParams fails.
                        updateLayoutParams<MarginLayoutParams> {
                            topMargin = dpToPxInt(32)
                        }
                    }
                    with(binding.textView) {
                        text = item.title
                    }
                }
            }
        )
    }
}
