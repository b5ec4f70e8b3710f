/*
 * Tells DiffUtil how DownloadItem lists differ. Items of different classes never match. Media
 * items match by media id and compare media, state and status, title items compare titles, and all
 * others fall back to equals.
 */
package app.sort

class DownloadDiffCallback : androidx.recyclerview.widget.DiffUtil.ItemCallback<DownloadItem>() {
    override fun areContentsTheSame(oldItem: DownloadItem, newItem: DownloadItem): Boolean {
        oldItem as DownloadItem
        newItem as DownloadItem
        if (oldItem::class != newItem::class) return false
        return if (oldItem is DownloadItem.MediaItem && newItem is DownloadItem.MediaItem) {
            oldItem.media == newItem.media && oldItem.state == newItem.state && oldItem.status == newItem.status
        } else {
            if (oldItem is DownloadItem.TitleItem && newItem is DownloadItem.TitleItem) {
                oldItem.title == newItem.title
            } else {
                oldItem == newItem
            }
        }
    }

    override fun areItemsTheSame(oldItem: DownloadItem, newItem: DownloadItem): Boolean {
        oldItem as DownloadItem
        newItem as DownloadItem
        if (oldItem::class != newItem::class) return false
        if (oldItem is DownloadItem.MediaItem && newItem is DownloadItem.MediaItem) {
            // Identity rests on the media id alone, so a change of state or name keeps the same
            // row and is left to areContentsTheSame.
            return oldItem.media.id == newItem.media.id
        }
        return oldItem == newItem
    }

    override fun getChangePayload(oldItem: DownloadItem, newItem: DownloadItem): Any? {
        oldItem as DownloadItem
        newItem as DownloadItem
        if (oldItem is DownloadItem.MediaItem && newItem is DownloadItem.MediaItem) {
            // Unit carries no data, but because it is non-null it marks the change as a partial
            // rebind of the existing row; null asks for a full rebind.
            return Unit
        }
        if (oldItem is DownloadItem.PlaceholderItem && newItem is DownloadItem.PlaceholderItem) {
            return Unit
        }
        return null
    }
}
