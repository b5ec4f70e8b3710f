package adapter

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import filter.ValueListener
import ru.zenvavo.ui.widgets.ThreeStateCheckbox

/**
 * A filter row's checkbox listener: the checkbox stores its new state on [holder]'s item and
 * reports it to [callback] under the item's query, or [tag] when it has none.
 */
class FilterStateListener(
    val holder: AdapterDelegateViewBindingViewHolder<*, *>,
    val callback: ValueListener,
    val tag: String,
) : ThreeStateCheckbox.OnStateChangedListener
