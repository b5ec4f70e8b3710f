package app.ui.sheet

/** Gets the index of the item tapped in a MenuSheetDialog, with the sheet (to close it). */
interface OnMenuItemClickListener {

    fun onMenuItemClick(position: Int, sheet: MenuSheetDialog)
}
