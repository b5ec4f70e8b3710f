/*
 * Yields a LayoutInflater taken from the passed parent's context.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

val BanInflaterD = { parent: ViewGroup ->
    LayoutInflater.from(
        parent.context
    )
}
