/*
 * Refreshes branch UI for the branch at an index; out-of-range passes null.
 */
package ui.preview

class SectionIndexListener(private val owner: DownloadBottomSheet) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val newBranch = owner.branches.getOrNull(index)
        owner.updateBranchesUi(newBranch)
    }
}
