package app.downloads;

import kotlin.comparisons.ComparisonsKt;

import app.sort.DownloadItem;

import java.util.Comparator;

public final class ByRatingComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // Arguments are passed second-then-first, the reverse of this method's parameter order.
        return ComparisonsKt.compareValues(((DownloadItem.MediaItem) second).media.getName(), ((DownloadItem.MediaItem) first).media.getName());
    }
}
