package app.ui.sheet

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.downloads.DownloadsViewModel
import app.model.sort.SortOrder
import ru.mangalib.lite.R
import ru.zenvavo.ui.widgets.controls.ControlsSection
import ru.zenvavo.ui.widgets.controls.MenuItem

/**
 * The downloads' sort sheet: the sort modes (section 0) and the orders (section 1), the current
 * ones checked. The listener (a DisplayListener) gets the choice back through
 * onControlsItemSelected with the tag "sort".
 */
object SortSelectorDialog {

    fun show(activity: FragmentActivity, modeIndex: Int, orderIndex: Int, listener: Fragment) {
        val modes = DownloadsViewModel.SortMode.values().mapTo(ArrayList()) { MenuItem(it.title) }
        val orders = SortOrder.values().mapTo(ArrayList()) { MenuItem(activity.getString(it.id)) }
        val sections = arrayListOf(
            ControlsSection(null, true, modes, modeIndex, iconRes = null),
            ControlsSection(null, true, orders, orderIndex, iconRes = null)
        )
        val bundle = Bundle()
        bundle.putString("title", activity.getString(R.string.sort_title))
        bundle.putParcelableArrayList("items", sections)
        bundle.putString("tagType", "sort")
        val sheet = ControlsSectionsSheet()
        sheet.arguments = bundle
        sheet.show(listener.childFragmentManager, "ControlsBottomSheet")
    }
}
