/*
 * Deletes the search row whose hashId equals the entity's mediaId. bind casts o to
 * SearchHistoryEntity, so any other type throws ClassCastException. All other fields are ignored.
 */
package app.data.dao;

import ru.zenvavo.database.entities.SearchHistoryEntity;

public final class SearchHistoryDeleteAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public SearchHistoryDeleteAdapter(final androidx.room.RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
    
    @Override
    public String createQuery() {
        return "DELETE FROM `search` WHERE `hashId` = ?";
    }
    
    @Override
    public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object o) {
        statement.bindLong(1, ((SearchHistoryEntity)o).mediaId);
    }
}
