/*
 * Runs one deferred action, chosen by kind, against target, so a small piece of UI work can be
 * posted as a plain Runnable. Each branch casts target to the type it expects, so a kind paired
 * with the wrong target fails with a ClassCastException at run time. Kinds not listed here do
 * nothing, and neither does kind 1 when no action view is expanded.
 */
package app.runtime

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.view.View.INVISIBLE
import androidx.appcompat.widget.Toolbar
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.textfield.TextInputLayout
import java.util.ArrayList
import app.catalog2.TeamsFragment
import app.ui.collections.CollectionsFragment
import app.collections.create.CollectionCreateFragment
import app.review.ReviewCreateFragment
import app.folders.FolderEditSheet
import app.ui3.GridSpanSizeLookup
import filter.FiltersMainFragment

/**
 * kind selects the branch in run and target is the object that branch acts on; both are fixed at
 * construction, so an instance repeats the same action each time it runs.
 */
class DispatchRunnable2(
    val kind: Int,
    val target: Any,
) : Runnable {
    override fun run() {
        // The library's own lambdas that R8 merged in here are left to their libraries.
        when (kind) {
                1 -> {
                    val toolbar = target as Toolbar
                    // takeIf yields the toolbar only while it has an expanded action view;
                    // otherwise it yields null and the branch ends with no change.
                    val expandedToolbar: Toolbar? = toolbar.takeIf { it.hasExpandedActionView() }

                    if (expandedToolbar != null) {
                        expandedToolbar.collapseActionView()
                        return
                    }
                }
                2 -> {
                    // The cast is unchecked for the element type, so a non-View element fails only
                    // when forEach reaches it; an empty list does nothing.
                    val hiddenViews = target as ArrayList<View>
                    hiddenViews.forEach { it.visibility = INVISIBLE }
                    return
                }
                10 -> {
                    val manager = target as CarouselLayoutManager
                    // Passes the current alignment back to its own setter, so the setter's work
                    // runs again while the alignment value stays the same.
                    manager.setCarouselAlignment(manager.carouselAlignment)
                    return
                }
                14 -> {
                    val textInputLayout = target as TextInputLayout
                    // editText!! throws a NullPointerException if the layout holds no EditText.
                    textInputLayout.editText!!.requestLayout()
                    return
                }
                15 -> {
                    val mainFragment = target as FiltersMainFragment

                    (mainFragment.selectionTracker as GridSpanSizeLookup?)?.reset()
                    return
                }
                16 -> {
                    val catalogTeamsFragment = target as TeamsFragment

                    val lookup = catalogTeamsFragment.paginator

                    lookup.reset()
                    return
                }
                17 -> {
                    val createFragment = target as CollectionCreateFragment

                    createFragment.imagePickerLauncher.launch(
                        Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                            type = "image/*"
                        },
                    )
                    return
                }
                18 -> {
                    val collectionsFragment = target as CollectionsFragment

                    val lookup = collectionsFragment.paddingHelper

                    lookup.reset()
                    return
                }
                20 -> {
                    val folderEditSheet = target as FolderEditSheet

                    val hasChanges = folderEditSheet.hasChanges
                    // Items are resubmitted only when hasChanges is true; otherwise the sheet is
                    // left as it is.
                    if (hasChanges) {
                        folderEditSheet.submitAdapterItems()
                    }
                    return
                }
                21 -> {
                    val reviewCreateFragment = target as ReviewCreateFragment

                    reviewCreateFragment.imagePickerLauncher.launch(
                        Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                            type = "image/*"
                        },
                    )

                    return
                }
        }
    }
}
