/*
 * Supplies the inflation step for person search rows by inflating SearchTeamItemBinding with the
 * given inflater and parent.
 */
package adapterdelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.SearchTeamItemBinding

object InflaterFactory :
    Function2<LayoutInflater, ViewGroup, SearchTeamItemBinding>
{
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): SearchTeamItemBinding {
        return SearchTeamItemBinding.inflate(layoutInflater, parent)
    }
}
