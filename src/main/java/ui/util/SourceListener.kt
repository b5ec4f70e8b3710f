package ui.util

/** A screen that reloads its content when the content filters change. */
interface SourceListener {
    fun refresh()
}
