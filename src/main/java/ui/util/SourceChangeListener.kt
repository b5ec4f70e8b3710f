package ui.util

import ru.zenvavo.client.source.SourceType

/** A screen told when the user picks another source; one that defers is skipped while it is not shown. */
interface SourceChangeListener {
    fun onSourceChanged(source: SourceType?)
    fun shouldDeferSourceChange(): Boolean = false
}
