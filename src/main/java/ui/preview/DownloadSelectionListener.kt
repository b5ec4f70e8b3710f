/*
 * On radio change, takes the branch at the download menu's selected index and refreshes branch UI;
 * out-of-range gives null.
 */
package ui.preview

import android.widget.RadioGroup

class SectionSelectedListener(private val owner: DownloadBottomSheet) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val newBranch = owner.branches.getOrNull(owner.downloadMenu!!.selected)
        owner.updateBranchesUi(newBranch)
    }
}
