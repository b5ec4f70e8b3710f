package app.sort

import app.adapter.AdapterDelegateScope
import app.ui.binding.ItemLabelBinding

/**
 * Sets up a title row by registering TextItemBindAction as its bind step, with no listeners
 * attached.
 */
public class TextItemDelegate : (AdapterDelegateScope<DownloadItem.TitleItem, ItemLabelBinding>) -> Unit {
    override fun invoke(delegate: AdapterDelegateScope<DownloadItem.TitleItem, ItemLabelBinding>) {
        delegate.bind(TextItemBindAction(delegate))
    }
}
