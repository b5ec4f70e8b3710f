/*
 * Inflates the user-comment header layout and builds its binding by looking up four required child
 * views in turn. Each lookup first records the id it searches for, so when any view is absent the
 * chain falls through to a NullPointerException naming that resource. The root is cast to
 * LinearLayout, so the layout's root view must be one.
 */
package app.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.ItemUserCommentHeaderBinding
import com.google.android.material.button.MaterialButton
import ru.mangalib.lite.R

object CommentHeaderInflater : Function2<LayoutInflater, ViewGroup, ItemUserCommentHeaderBinding> {

  override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): ItemUserCommentHeaderBinding {
    // The parent only supplies layout params here; the view is not attached, which leaves
    // attaching to the caller.
    val root = layoutInflater.inflate(R.layout.item_user_comment_header, parent, false)
    // Tracks the view being looked up so a missing one can be reported by name
    var missingId = R.id.button_search_title
    val buttonSearchTitle = root.findViewById<MaterialButton>(R.id.button_search_title)
    if (buttonSearchTitle != null) {
      missingId = R.id.button_title
      val buttonTitle = root.findViewById<MaterialButton>(R.id.button_title)
      if (buttonTitle != null) {
        missingId = R.id.layout_title
        val layoutTitle = root.findViewById<LinearLayout>(R.id.layout_title)
        if (layoutTitle != null) {
          val root2 = root as LinearLayout
          missingId = R.id.textView_count
          val textViewCount = root.findViewById<TextView>(R.id.textView_count)
          if (textViewCount != null) {
            return ItemUserCommentHeaderBinding(
              root = root2,
              buttonSearchTitle = buttonSearchTitle,
              buttonTitle = buttonTitle,
              layoutTitle = layoutTitle,
              textViewCount = textViewCount,
            )
          }
        }
      }
    }
    // Reached only after a lookup returned null, and missingId then holds that view's id.
    val resourceName = root.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }
}
