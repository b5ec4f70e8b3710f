/*
 * A history record that stands in as a Media, keeping only a title and a timestamp in its own
 * public fields.
 */
package ru.zenvavo.database.entities;

import ru.zenvavo.client.model.media.Media;

public final class HistoryEntity extends Media {
    public long timestamp;
    public String title;

    /**
     * Gives null or zero for every argument of the Media constructor, so getters overridden here
     * read this class's fields instead.
     */
    protected HistoryEntity() {
        super(null, null, null, null, null, null, null, 0L, 0);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Every getter for data the record does not hold returns null.
     */
    @Override
    public String getRussianTitle() {
        return null;
    }

    @Override
    public String getEnglishTitle() {
        return null;
    }

    @Override
    public String getSlug() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getStatus() {
        return null;
    }

    /**
     * Always reports type 0, whatever media the record came from.
     */
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getCoverUrl() {
        return null;
    }

    @Override
    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }
}
