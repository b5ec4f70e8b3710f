/*
 * Sets the sort button text to the title of the stored comment sort option each time the header's
 * payloads arrive; the payloads themselves are ignored.
 */
package app.reader.comments

import a9.a_2
import app.reader.adapter.ReaderItem
import app.client.SettingsStore
import app.ui.binding.AdBinding

class SortLabelObserver(
    private val binding: a_2<ReaderItem.DateItem, AdBinding>,
    private val stateHolder: SettingsStore
) : (List<Any>) -> Unit {
    override fun invoke(payloads: List<Any>) {
        binding.binding.buttonSort.text = binding.getString(stateHolder.getCommentsSort().get().titleRes)
    }
}
