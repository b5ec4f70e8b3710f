/*
 * Extends Media with no added state or behaviour; its single constructor forwards all ten
 * arguments, in unchanged order, to the parent constructor.
 */
package ru.zenvavo.feature.core.ui.model;

import ru.zenvavo.common.models.media.Media;

public class MediaItem extends Media {
    public MediaItem(String id, String title, String originalTitle, String description,
                     String posterUrl, String url, String sourceId,
                     long timestamp, int type, int year) {
        super(id, title, originalTitle, description, posterUrl, url, sourceId, timestamp, type, year);
    }
}
