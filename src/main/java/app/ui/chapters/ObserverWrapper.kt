package app.ui.chapters

import androidx.lifecycle.Observer

/** Hands each value a LiveData emits to block. */
internal class ObserverWrapper<T>(private val block: (T) -> Unit) : Observer<T> {

    override fun onChanged(value: T) = block(value)
}
