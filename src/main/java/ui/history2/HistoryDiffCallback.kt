/*
 * Tells DiffUtil how history rows match: entity rows match by entity id, and every other row kind
 * matches by class alone.
 */
package ui.history2

import androidx.recyclerview.widget.DiffUtil

class HistoryDiffCallback : DiffUtil.ItemCallback<HistoryItem>() {

    override fun areItemsTheSame(
        oldItem: HistoryItem,
        newItem: HistoryItem
    ): Boolean {

        // Two headers with different titles count as the same item, so a title change is handled
        // as a content change rather than as a removal and insertion.
        return when {

            oldItem is HistoryItem.EntityItem
                    && newItem is HistoryItem.EntityItem ->
                oldItem.entity.id == newItem.entity.id

            else ->
                oldItem::class == newItem::class
        }
    }

    override fun areContentsTheSame(
        oldItem: HistoryItem,
        newItem: HistoryItem
    ): Boolean {

        // Rows of the same class fall back to data-class equality, and the SeparatorItem object
        // always equals itself.
        return if (oldItem::class != newItem::class) {
            false
        } else {
            oldItem == newItem
        }
    }

    /**
     * Для записей и заголовков возвращаем непустой payload,
     * чтобы они обновлялись без анимации смены элемента.
     */
    override fun getChangePayload(
        oldItem: HistoryItem,
        newItem: HistoryItem
    ): Any? {

        return if (
            oldItem is HistoryItem.EntityItem
            && newItem is HistoryItem.EntityItem
        ) Unit
        else if (
            oldItem is HistoryItem.HeaderItem
            && newItem is HistoryItem.HeaderItem
        ) Unit
        else null
    }
}
