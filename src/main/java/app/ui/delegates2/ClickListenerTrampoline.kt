/*
 * Routes a click on an adapter row to one of two MediaActionsListener calls. The call is chosen by
 * the kind code fixed at construction and applied to the scope's item as it is when the click
 * happens.
 */
package app.ui.delegates2

import android.view.View
import app.catalog.item.CatalogItem.PersonItem
import app.catalog.item.CatalogItem.UserItem
import app.detail.MediaActionsListener
import app.adapter.AdapterDelegateScope

class ClickListenerTrampoline(
    private val callback: MediaActionsListener,
    private val holder: AdapterDelegateScope<*, *>,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val action = kind
        val holder = holder
        val callback = callback
        // Kind 0 expects a PersonItem and every other kind expects a UserItem; an item of another
        // type makes the cast throw ClassCastException.
        when (action) {
            0 -> {
                val data = holder.item as PersonItem
                callback.showPersonCard(data.person)
            }

            else -> {
                val data = holder.item as UserItem
                callback.openUser(data.user)
            }
        }
    }
}
