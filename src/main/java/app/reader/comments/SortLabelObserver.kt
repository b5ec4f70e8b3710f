package app.reader.comments

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.reader.adapter.ReaderItem
import app.client.SettingsStore
import app.ui.binding.AdBinding

class SortLabelObserver(
    private val binding: AdapterDelegateViewBindingViewHolder<ReaderItem.DateItem, AdBinding>,
    private val stateHolder: SettingsStore
) : (List<Any>) -> Unit {
    /**
     * Payloads are ignored, and the sort label is always re-read from the stored sort choice.
     */
    override fun invoke(payloads: List<Any>) {
        binding.binding.buttonSort.text = binding.getString(stateHolder.getCommentsSort().get().titleRes)
    }
}
