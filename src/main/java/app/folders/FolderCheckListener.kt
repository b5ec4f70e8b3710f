/*
 * Shows the folder frame only while the group's second child is checked, and hides it when any
 * other child is checked.
 */
package app.folders

import android.view.View
import android.widget.RadioGroup
import app.ui.binding.DeleteFolderDialogBinding

class FolderCheckListener(
    private val binding: DeleteFolderDialogBinding
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
        val count = radioGroup.childCount
        // A checkedId of -1 after clearing matches no child, so the visibility stays unchanged.
        for (h in 0 until count) {
            val radioButton = radioGroup.getChildAt(h)
            if (radioButton.id == checkedId) {
                binding.frameFolder.visibility = if (h == 1) View.VISIBLE else View.GONE
                break
            }
        }
    }
}
