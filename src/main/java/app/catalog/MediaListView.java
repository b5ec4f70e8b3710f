/*
 * Callbacks a media list screen receives for title, loading state, selection and retry.
 */
package app.catalog;

import ru.zenvavo.client.model.media.Media;

public interface MediaListView {
    void showTitle(String title);

    void hideLoading();

    void onMediaSelected(Media media, Integer position);

    void showLoading();

    void onRetry();
}
