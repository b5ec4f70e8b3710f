/*
 * Handles clicks for many screens through one listener: the integer type picks a branch, which
 * casts target to the matching fragment, binding or view and runs that screen's action. The
 * actions open the review editor, go back or exit, start data clearing or filter saving on the IO
 * dispatcher through the view model's loading helper, show search, open system notification
 * settings, scroll a list, dismiss a sheet, or forward an options click. The type and target must
 * match, because a mismatched pair makes the cast throw ClassCastException.
 */
package app.injection.generated

import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import app.settings.DataAndMemoryFragment
import app.settings.PersonalizationFragment
import app.settings.SettingsFragment
import app.settings.content.ContentFilterFragment
import app.settings.content.saveFiltersCoroutine
import app.ignore.IgnoreListFragment
import app.reviews.ui.ReviewListSource
import app.ui.search.SearchFragment
import app.ui.sheet.PaginationSheetDialog
import app.gallery.ImageItemView
import app.ui.binding.TeamLayoutBinding
import com.github.terrakok.cicerone.androidx.FragmentScreen
import kotlinx.coroutines.Dispatchers
import app.navigation.findRouter
import app.main.ClearDataCoroutine
import ru.zenvavo.ui.team.TeamFragment
import screens.CreateReviewParams
import ui.settings.notifications.NotificationSettingsFragment

/** Shared click listener; [type] selects which screen action runs on [target]. */
class ClickHandler(val type: Int, val target: Any) : View.OnClickListener {
  override fun onClick(view: View) {
    // Any type outside 0..9 falls to the else branch, which treats target as an ImageItemView.
    when (type) {
      0 -> {
        val fragment = target as ReviewFragment
        // The click does nothing until the review has loaded.
        val review = fragment.viewModel.reviewState.value ?: return
        val queue = fragment.findRouter()
        // first throws NoSuchElementException if no review type has a queryValue equal to the
        // review's kind.first.
        val reviewType = ReviewListSource.ReviewType.values().first { it.queryValue == review.kind.first }
        val params = CreateReviewParams(review.media, reviewType, review.reviewId)
        // The tag is built from the media's id.
        queue.navigateTo(FragmentScreen("create_review_${review.media.id}", false, params))
      }
      1 -> (target as SearchFragment).onBackPressed()
      2 -> {
        val fragment = target as DataAndMemoryFragment
        val viewModel = fragment.viewModel
        viewModel.launchLoading(viewModel.loadingState, Dispatchers.IO) { ClearDataCoroutine(viewModel)() }
      }
      3 -> (target as PersonalizationFragment).findRouter().exit()
      4 -> (target as SettingsFragment).findRouter().exit()
      5 -> {
        val fragment = target as ContentFilterFragment
        val viewModel = fragment.viewModel
        viewModel.launchLoading(viewModel.loading, Dispatchers.IO) { viewModel.saveFiltersCoroutine() }
      }
      6 -> (target as IgnoreListFragment).setSearchVisible(true)
      7 -> {
        val fragment = target as NotificationSettingsFragment
        val context = fragment.requireContext()
        context.startActivity(
            Intent().apply {
              action = "android.settings.APP_NOTIFICATION_SETTINGS"
              // From API 26 the system settings screen reads the package from
              // Settings.EXTRA_APP_PACKAGE. Older releases read the app_package and app_uid extras
              // instead.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                putExtra(Settings.EXTRA_APP_PACKAGE, fragment.requireActivity().packageName)
              } else {
                putExtra("app_package", fragment.requireActivity().packageName)
                putExtra("app_uid", fragment.requireActivity().applicationInfo.uid)
              }
            },
        )
      }
      8 -> {
        val binding = target as TeamLayoutBinding
        // Scrolls horizontally by half the list's measured width, so a list 720 px wide moves 360
        // px.
        binding.recyclerView.run { smoothScrollBy((measuredWidth * 0.5f).toInt(), 0) }
      }
      9 -> (target as PaginationSheetDialog).dismiss()
      else -> {
        val item = target as ImageItemView
        // Nothing happens when no options callback is set.
        item.onOptionsClick?.invoke(view, item)
      }
    }
  }
}
