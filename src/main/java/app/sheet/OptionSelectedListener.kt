package app.sheet

/**
 * Receives the choices of BookmarksSettingsSheet: type 0 is the display mode, 1 the sort key and
 * 2 the sort order; index is the picked position, value its key where it has one.
 */
interface OptionSelectedListener {
    fun onOptionSelected(type: Int, index: Int, value: String?)
}
