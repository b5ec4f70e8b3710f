package preview

/**
 * The title page as its tabs and sheets see it: the screen whose child fragment manager shows the
 * persons sheet, and which handles back for them.
 */
interface PersonsSheetHost {

    fun onBackPressed(): Boolean
}
