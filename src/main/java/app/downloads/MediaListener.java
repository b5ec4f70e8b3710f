/*
 * Callbacks for a local media item being opened, updated or deleted, plus text messages.
 */
package app.downloads;

import ru.zenvavo.client.storage.model.LocalMedia;

public interface MediaListener {
    void onMediaOpened(LocalMedia media);
    void onMediaUpdated(LocalMedia media);
    void onMediaDeleted(LocalMedia media);
    void onMessage(String msg);
}
