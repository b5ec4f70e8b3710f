package app.ui.sheet

/**
 * A screen that opens a ControlsSectionsSheet (sort, order, display mode): it gets the chosen item
 * of a section back, with the sheet's tag.
 */
interface DisplayListener {

    fun onControlsItemSelected(sectionIndex: Int, itemIndex: Int, tag: String?)
}
