/*
 * Routes clicks from many screens through one listener class. The constructor's kind picks a
 * branch, the branch casts target to the type it expects, and it then dismisses a sheet, leaves
 * the screen through the router, opens a sheet or dialog, saves settings, reloads, or collapses a
 * section. A target that does not match its kind throws ClassCastException on the first click.
 */
package app.review

import app.navigation.findRouter
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import app.gallery.ImageItemView
import app.injection.generated.ReviewFragment
import app.packages.Converters
import app.report.ReportDialog
import app.reviews.ui.ReviewsFragment
import app.settings.DataAndMemoryFragment
import app.settings.content.ContentFilterFragment
import app.ui.sheet.ControlsSectionsSheet
import app.ui.sheet.MenuSheetDialog
import kotlinx.coroutines.Dispatchers
import ru.zenvavo.ui.team.TeamFragment
import ru.zenvavo.ui.widgets.NavigationCollapseSection
import ui.settings.notifications.NotificationSettingsFragment

// Shared click listener; kind selects which target type and action apply
class DispatchClickListener(private val kind: Int, private val target: Any) : OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            // Opens the review settings sheet in the fragment's child manager, with isParameters
            // set to false.
            0 -> {
                val fragment = target as ReviewCreateFragment
                val bundle = Bundle()
                bundle.putBoolean("isParameters", false)
                val sheet = ReviewSettingsFragment()
                sheet.arguments = bundle
                sheet.show(fragment.childFragmentManager, "ReviewSettingsSheet")
            }

            1 -> {
                val sheet = target as CreateReviewSheet
                sheet.dismiss()
            }

            2 -> {
                val fragment = target as ReviewsFragment
                findRouter(fragment).exit()
            }

            3 -> {
                val fragment = target as ReviewFragment
                // The review is reported like a chapter or a user: its type, id and model.
                ReportDialog.newInstance("review", fragment.viewModel.reviewId, "reviews")
                    .show(fragment.childFragmentManager, "ReportDialog")
            }

            4 -> {
                val fragment = target as DataAndMemoryFragment
                findRouter(fragment).exit()
            }

            5 -> {
                val fragment = target as ContentFilterFragment
                // The toolbar's up button.
                findRouter(fragment).exit()
            }

            // Saves the pending notification settings only when there are some; a null value makes
            // the click do nothing.
            6 -> {
                val fragment = target as NotificationSettingsFragment
                val viewModel = fragment.viewModel
                val settings = viewModel.pendingSettings.value
                if (settings != null) {
                    viewModel.saveOther(settings, null)
                }
            }

            7 -> {
                val fragment = target as TeamFragment
                fragment.reload()
            }

            8 -> {
                val sheet = target as ControlsSectionsSheet
                sheet.dismiss()
            }

            9 -> {
                val sheet = target as MenuSheetDialog
                sheet.dismiss()
            }

            // Collapses the section's containers by sliding them with the false argument.
            10 -> {
                val view = target as NavigationCollapseSection
                view.slideContainers(false)
            }

            else -> {
                val item = target as ImageItemView
                item.onOptionsClick?.invoke(v, item)
            }
        }
    }
}
