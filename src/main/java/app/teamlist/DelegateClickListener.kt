/*
 * Routes a row click to PreviewActions, with the call chosen by a mode fixed when the listener is
 * built.
 */
package app.teamlist

import a9.a_2
import android.view.View
import favourites.PreviewActions

class DelegateClickListener(
    private val callback: PreviewActions,
    private val viewBinding: a_2<*, *>,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Mode 0 opens the person, any other mode opens the team
        when (mode) {
            0 -> {
                // The item is read at click time, so the click follows whatever viewBinding holds
                // then. An item of another type throws ClassCastException.
                callback.onPersonClick((viewBinding.item as ListItem.DetailedPersonItem).person)
            }
            else -> {
                callback.openRelated(
                    "team",
                    (viewBinding.item as ListItem.TeamItem2).id,
                    (viewBinding.item as ListItem.TeamItem2).team.name
                )
            }
        }
    }
}
