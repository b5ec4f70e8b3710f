/*
 * Maps a RadioGroup's checked id back to its child index, stores it as selected and reports it
 * through onItemSelected.
 */
package app.ui.sheet

import android.widget.RadioGroup

class SectionCheckListener(private val sectionView: ControlsSectionView) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        for (i in 0 until group.childCount) {
            // When no child id matches, as with -1 after a clear, nothing is stored or reported.
            if (group.getChildAt(i).id == checkedId) {
                sectionView.selected = i
                sectionView.onItemSelected?.invoke(i)
                break
            }
        }
    }
}
