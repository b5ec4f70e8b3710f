/*
 * Inflates the loading-indicator row binding for ProgressItem entries, using the inflater and
 * parent that the delegate supplies.
 */
package app.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemStateLoadingBinding

internal val ProgressBindingFactory: (inflater: LayoutInflater, parent: ViewGroup) -> ItemStateLoadingBinding =
    { inflater, parent -> ItemStateLoadingBinding.inflate(inflater, parent) }
