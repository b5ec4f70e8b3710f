/*
 * Inserts one SearchHistoryEntity into search with the same twelve columns and binding order as
 * SearchHistoryInsertAdapter, but with a plain INSERT. SQLite then applies the conflict clause
 * declared on the table's constraints, which is ABORT when none is given.
 */
package app.data.dao;

import ru.zenvavo.database.entities.SearchHistoryEntity;

public final class SearchHistoryPlainInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public SearchHistoryPlainInsertAdapter(final androidx.room.RoomDatabase database) {
        super(database);
    }
    
    @Override
    public String createQuery() {
        return "INSERT INTO `search` (`hashId`,`year`,`status`,`writeTime`,`name`,`imageUrl`,`slugUrl`,`rating`,`type`,`model`,`source`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }
    
    /**
     * o is cast to SearchHistoryEntity. Placeholder n binds the n-th listed column, so 1 is hashId
     * from mediaId and 12 is id from getId().
     */
    @Override
    public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object o) {
        final SearchHistoryEntity searchHistoryEntity = (SearchHistoryEntity)o;
        // mediaId is bound with bindLong and no null check. Each string field after it binds NULL
        // when null, and its text otherwise.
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
        // From getName() onward, each accessor is called twice when non-null: once for the null
        // check and once to bind.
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
        // id is bound with bindLong and no null check. A new column needs an entry in the list, a
        // VALUES placeholder and a bind at the matching index.
        statement.bindLong(12, searchHistoryEntity.getId());
    }
}
