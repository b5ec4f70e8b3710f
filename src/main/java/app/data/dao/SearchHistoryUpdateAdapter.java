/*
 * Rewrites every column of the search row whose hashId equals the entity's mediaId. OR ABORT makes
 * a constraint conflict fail the statement and undo only its own changes. It binds the same
 * thirteen values in the same order as SearchHistoryPlainUpdateAdapter.
 */
package app.data.dao;

import ru.zenvavo.database.entities.SearchHistoryEntity;

public final class SearchHistoryUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public SearchHistoryUpdateAdapter(final androidx.room.RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
    
    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `search` SET `hashId` = ?,`year` = ?,`status` = ?,`writeTime` = ?,`name` = ?,`imageUrl` = ?,`slugUrl` = ?,`rating` = ?,`type` = ?,`model` = ?,`source` = ?,`id` = ? WHERE `hashId` = ?";
    }
    
    /**
     * o is cast to SearchHistoryEntity, so another type throws ClassCastException. Indexes 1 to 12
     * follow the SET list and 13 is the WHERE value.
     */
    @Override
    public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object o) {
        final SearchHistoryEntity searchHistoryEntity = (SearchHistoryEntity)o;
        statement.bindLong(1, searchHistoryEntity.mediaId);
        // Each string field binds NULL when null, and its text otherwise. Accessors from getName()
        // onward are called twice when non-null.
        if (searchHistoryEntity.year == null) {
            statement.bindNull(2);
        }
        else {
            statement.bindString(2, searchHistoryEntity.year);
        }
        if (searchHistoryEntity.status == null) {
            statement.bindNull(3);
        }
        else {
            statement.bindString(3, searchHistoryEntity.status);
        }
        if (searchHistoryEntity.writeTime == null) {
            statement.bindNull(4);
        }
        else {
            statement.bindString(4, searchHistoryEntity.writeTime);
        }
        if (searchHistoryEntity.getName() == null) {
            statement.bindNull(5);
        }
        else {
            statement.bindString(5, searchHistoryEntity.getName());
        }
        if (searchHistoryEntity.getImageUrl() == null) {
            statement.bindNull(6);
        }
        else {
            statement.bindString(6, searchHistoryEntity.getImageUrl());
        }
        if (searchHistoryEntity.getSlugUrl() == null) {
            statement.bindNull(7);
        }
        else {
            statement.bindString(7, searchHistoryEntity.getSlugUrl());
        }
        if (searchHistoryEntity.getRating() == null) {
            statement.bindNull(8);
        }
        else {
            statement.bindString(8, searchHistoryEntity.getRating());
        }
        if (searchHistoryEntity.getType() == null) {
            statement.bindNull(9);
        }
        else {
            statement.bindString(9, searchHistoryEntity.getType());
        }
        if (searchHistoryEntity.getModel() == null) {
            statement.bindNull(10);
        }
        else {
            statement.bindString(10, searchHistoryEntity.getModel());
        }
        if (searchHistoryEntity.getSource() == null) {
            statement.bindNull(11);
        }
        else {
            statement.bindString(11, searchHistoryEntity.getSource());
        }
        // id at index 12 is bound with bindLong and no null check.
        statement.bindLong(12, searchHistoryEntity.getId());
        // The WHERE placeholder repeats mediaId: with mediaId 7, both index 1 and index 13 carry 7
        // and hashId stays 7. An entity whose mediaId matches no row changes nothing.
        statement.bindLong(13, searchHistoryEntity.mediaId);
    }
}
