package ui.util

/** A screen asked first when back is pressed; true means it consumed the press. */
interface BackHandler {
    fun handleBack(): Boolean = false
}
