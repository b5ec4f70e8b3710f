/*
 * Builds the adapter delegate for the TeamItem.Progress loading row. It inflates the shared
 * loading layout and gives its progress bar 36 dp of top and bottom padding on each bind.
 */
package ru.zenvavo.ui.team.adapter

import androidx.core.view.updatePadding
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import app.ui.binding.LoadingItemBinding
import app.util.dpToPxInt

fun ProgressDelegate() = adapterDelegateViewBinding<TeamItem.Progress, Any, LoadingItemBinding>(
    { layoutInflater, parent -> LoadingItemBinding.inflate(layoutInflater, parent, false) }
) {

    bind {
        binding.progressBar.updatePadding(
            top = 36.dpToPxInt(),
            bottom = 36.dpToPxInt(),
        )
    }
}
