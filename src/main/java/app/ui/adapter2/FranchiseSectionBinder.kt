/*
 * Inflates the franchise section row and binds its chip group and title text, checking chipGroup
 * first and textView_title second, and throws NullPointerException naming whichever required view
 * is missing first.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import ru.zenvavo.ui.widgets.LibChipGroup
import ru.mangalib.lite.R
import app.ui.binding.FranchiseSectionBinding

@Suppress("unused")
object FranchiseSectionBinder : Function2<LayoutInflater, ViewGroup, FranchiseSectionBinding> {
  override fun invoke(p1: LayoutInflater, p2: ViewGroup): FranchiseSectionBinding {
    // Not attached to the parent here; the parent only provides layout params.
    val view = p1.inflate(R.layout.item_franchise_section, p2, false)
    // id of the view that is looked up next, reported if it is missing
    var id = R.id.chipGroup
    val chipGroup = z0_2.G(R.id.chipGroup, view) as LibChipGroup?
    if (chipGroup != null) {
      id = R.id.textView_title
      val titleView = z0_2.G(R.id.textView_title, view) as TextView?
      if (titleView != null) {
        // The layout root must be a ConstraintLayout, otherwise this cast throws.
        return FranchiseSectionBinding(view as ConstraintLayout, chipGroup, titleView)
      }
    }
    // If chipGroup is missing, textView_title is never looked up and the message names chipGroup.
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }
}
