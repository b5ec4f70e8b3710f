/*
 * Inserts one SearchHistoryEntity into search, binding all twelve columns in the order of the
 * column list, with mediaId going to hashId. OR ABORT makes a constraint conflict fail with an
 * exception and undo only this statement's changes. Earlier statements in an enclosing transaction
 * are left intact.
 */
package app.data.dao;

import ru.zenvavo.database.entities.SearchHistoryEntity;

public final class SearchHistoryInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public SearchHistoryInsertAdapter(final androidx.room.RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
    
    @Override
    public String createQuery() {
        return "INSERT OR ABORT INTO `search` (`hashId`,`year`,`status`,`writeTime`,`name`,`imageUrl`,`slugUrl`,`rating`,`type`,`model`,`source`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }
    
    /**
     * bind casts o to SearchHistoryEntity, so any other type throws ClassCastException before
     * anything is bound.
     */
    @Override
    public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object o) {
        final SearchHistoryEntity searchHistoryEntity = (SearchHistoryEntity)o;
        // mediaId here and getId() at index 12 are bound with bindLong and no null check. Each
        // string field binds NULL when null, and its text otherwise.
        statement.bindLong(1, searchHistoryEntity.mediaId);
        // For example, an entity whose year is null and whose status is set binds NULL at index 2
        // and the status text at index 3. Index 4 gets writeTime as a string.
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
        // Placeholder n fills the n-th column of the list, so adding a column means extending the
        // list, the VALUES placeholders and a bind call at the matching index together.
        statement.bindLong(12, searchHistoryEntity.getId());
    }
}
