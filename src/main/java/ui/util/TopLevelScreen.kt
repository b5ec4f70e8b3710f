package ui.util

/** A screen shown without the bottom navigation; onShown runs when it becomes the current screen. */
interface TopLevelScreen {
    fun onShown()
}
