/*
 * Sets up the search row for a TextState: query edits go to the fragment through
 * SearchQueryListener, the card and close icon are restyled from theme attributes and fixed dp
 * sizes, and SearchQueryUpdater is registered to copy the item's stored text back into the field
 * on each bind.
 */
package app.comments

import android.content.res.ColorStateList
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
import androidx.core.widget.ImageViewCompat
import app.adapter.AdapterDelegateScope
import app.ui.binding.SearchItemBinding
import app.util.ThemeUtils
import app.util.dpToPxInt
import comments.CommentActionsListener
import comments.UserCommentsFragment
import ru.mangalib.lite.R

class SearchBinder(userComments: UserCommentsFragment) :
  Function1<AdapterDelegateScope<CommentState.TextState, SearchItemBinding>, Unit> {

  private val presenter: CommentActionsListener = userComments

  override fun invoke(holder: AdapterDelegateScope<CommentState.TextState, SearchItemBinding>) {
    val binding = holder.binding
    binding.searchView.setOnQueryTextListener(SearchQueryListener(holder, presenter))
    val context = holder.context
    val backgroundColor = ThemeUtils.resolveThemeAttr(context, R.attr.colorForeground)
    binding.cardViewSearch.apply {
      setCardBackgroundColor(backgroundColor)
      // updateLayoutParams casts the card's params, so they must be MarginLayoutParams.
      updateLayoutParams<MarginLayoutParams> {
        height = 40.dpToPxInt
        marginStart = 12.dpToPxInt
        marginEnd = 12.dpToPxInt
        topMargin = 6.dpToPxInt
        bottomMargin = 6.dpToPxInt
      }
    }
    val hint = holder.getString(R.string.comment_text)
    val searchView = binding.searchView
    searchView.queryHint = hint
    // search_close_btn is the clear button inside the SearchView; it is shrunk to 26 by 26 dp and
    // tinted with the theme's text color to match the restyled card.
    with(searchView.findViewById<ImageView>(R.id.search_close_btn)) {
      updateLayoutParams<ViewGroup.LayoutParams> {
        width = 26.dpToPxInt
        height = 26.dpToPxInt
      }
      val textColor = ThemeUtils.resolveThemeAttr(context, R.attr.textColor)
      ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(textColor))
    }
    holder.bind(SearchQueryUpdater(holder))
  }
}
