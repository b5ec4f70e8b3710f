/*
 * Compares CatalogItem lists for DiffUtil. areItemsTheSame pairs rows by id for media, team, user
 * and person items and by class for every other kind. areContentsTheSame needs the same class and
 * equals, and getChangePayload gives Unit to five kinds.
 */
package app.ui.delegates2

import androidx.recyclerview.widget.DiffUtil
import app.catalog.item.CatalogItem

class ItemDiffCallback : DiffUtil.ItemCallback<CatalogItem>() {

    /**
     * DiffUtil calls this only for pairs that are the same item with different contents, so both
     * share a class; kinds outside the five listed, such as Spinner or Divider, get null.
     */
    override fun getChangePayload(oldItem: CatalogItem, newItem: CatalogItem): Any? {
        // Items of the same kind get a payload so the row is rebound in place
        return if (oldItem is CatalogItem.MediaItem2 && newItem is CatalogItem.MediaItem2) Unit
        else if (oldItem is CatalogItem.TeamItem && newItem is CatalogItem.TeamItem) Unit
        else if (oldItem is CatalogItem.UserItem && newItem is CatalogItem.UserItem) Unit
        else if (oldItem is CatalogItem.Placeholder && newItem is CatalogItem.Placeholder) Unit
        else if (oldItem is CatalogItem.PersonItem && newItem is CatalogItem.PersonItem) Unit
        else null
    }

    override fun areContentsTheSame(oldItem: CatalogItem, newItem: CatalogItem): Boolean {
        if (oldItem.javaClass != newItem.javaClass) {
            return false
        } else {
            return oldItem == newItem
        }
    }

    override fun areItemsTheSame(oldItem: CatalogItem, newItem: CatalogItem): Boolean {
        // Items with an id match by id, other items match by their class

        if (oldItem is CatalogItem.MediaItem2 && newItem is CatalogItem.MediaItem2) {
            return oldItem.media.id == newItem.media.id
        } else if (oldItem is CatalogItem.TeamItem && newItem is CatalogItem.TeamItem) {
            return oldItem.team.id == newItem.team.id
        } else if (oldItem is CatalogItem.UserItem && newItem is CatalogItem.UserItem) {
            return oldItem.user.id == newItem.user.id
        } else if (oldItem is CatalogItem.PersonItem && newItem is CatalogItem.PersonItem) {
            return oldItem.person.id == newItem.person.id
        } else {

            // Kinds without an id match by class alone, so two Divider items count as the same
            // row, and a change between them is an update rather than a remove and insert.
            return if (oldItem.javaClass != newItem.javaClass) {
                false
            } else {
                true
            }
        }
    }

}
