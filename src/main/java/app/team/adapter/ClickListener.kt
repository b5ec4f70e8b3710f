/*
 * Dispatches a click by an integer type to a target object. The type picks which class target is
 * cast to and which action runs on it. Unknown types fall through to toggling a layout inside a
 * DialogEditTextBinding.
 */
package app.team.adapter

import android.view.View
import android.widget.LinearLayout
import app.ui.binding.DialogEditTextBinding
import app.gallery.ImageGalleryView
import ru.zenvavo.ui.widgets.NavigationCollapseSection
import ui.team.MembersSheetView

class ClickListener(val type: Int, val target: Any) : View.OnClickListener {

    companion object {
        const val ADD_MEMBER = 0
        const val EXPAND_INFO = 1
        const val ADD_IMAGE = 2
    }

    override fun onClick(view: View) {
        when (type) {
            ADD_MEMBER -> {
                // target must match the type, or this cast throws ClassCastException.
                val targetView = target as MembersSheetView
                targetView.onNothingSelected()
            }

            EXPAND_INFO -> {
                val targetView = target as NavigationCollapseSection
                targetView.slideContainers(true)
            }

            ADD_IMAGE -> {
                val targetView = target as ImageGalleryView
                // Does nothing when no gallery callback is set.
                targetView.onAddInGallery?.also { callback ->
                    callback.invoke(targetView)
                }
            }

            else -> {
                // Toggles the info block between shown and gone
                val binding = target as DialogEditTextBinding
                val layoutInfo: LinearLayout = binding.layoutInfo
                // Hidden uses GONE, so the block takes no layout space.
                layoutInfo.visibility =
                    if (layoutInfo.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }
}
