/*
 * Comparator over download media items keyed on folder path, passing the second item's path before
 * the first item's path to z0_2.z.
 */
package app.downloads;

import com.google.android.gms.internal.measurement.z0_2;

import app.sort.DownloadItem;

import java.util.Comparator;

public final class ByTitleAltComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // Missing titles are compared as "z".
        String secondTitle = ((DownloadItem.MediaItem) second).media.getFolderPath();
        if (secondTitle == null) {
            secondTitle = "z";
        }
        String firstTitle = ((DownloadItem.MediaItem) first).media.getFolderPath();
        if (firstTitle == null) {
            firstTitle = "z";
        }
        // Example: a null first path and a second path of "a" reach z0_2.z as ("a", "z").
        return z0_2.z(secondTitle, firstTitle);
    }
}
