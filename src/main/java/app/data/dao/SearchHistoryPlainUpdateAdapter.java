/*
 * Rewrites every column of the search row whose hashId equals the entity's mediaId, using a plain
 * UPDATE. Its conflict handling falls back to the table's declared clause, which is ABORT by
 * default in SQLite. Twelve SET placeholders are followed by a thirteenth for the WHERE clause.
 */
package app.data.dao;

import ru.zenvavo.database.entities.SearchHistoryEntity;

public final class SearchHistoryPlainUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public SearchHistoryPlainUpdateAdapter(final androidx.room.RoomDatabase database) {
        super(database);
    }
    
    @Override
    public String createQuery() {
        return "UPDATE `search` SET `hashId` = ?,`year` = ?,`status` = ?,`writeTime` = ?,`name` = ?,`imageUrl` = ?,`slugUrl` = ?,`rating` = ?,`type` = ?,`model` = ?,`source` = ?,`id` = ? WHERE `hashId` = ?";
    }
    
    /**
     * Indexes 1 to 12 follow the SET list. hashId at 1 and the WHERE value at 13 both come from
     * mediaId, so the key never changes through this adapter.
     */
    @Override
    public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object o) {
        final SearchHistoryEntity searchHistoryEntity = (SearchHistoryEntity)o;
        // String fields bind NULL when null; mediaId and id use bindLong with no null check.
        statement.bindLong(1, searchHistoryEntity.mediaId);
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
        // If no row has that hashId, the update changes nothing and raises no error.
        statement.bindLong(12, searchHistoryEntity.getId());
        // For example, an entity with mediaId 5 binds 5 at index 1 and at index 13, so it writes
        // row 5 onto itself with the new field values.
        statement.bindLong(13, searchHistoryEntity.mediaId);
    }
}
