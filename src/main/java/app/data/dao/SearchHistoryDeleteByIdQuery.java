/*
 * Shared statement that deletes the search row whose hashId matches its single placeholder, which
 * SearchHistoryDao.removeEntryById binds.
 */
package app.data.dao;

public final class SearchHistoryDeleteByIdQuery extends androidx.room.SharedSQLiteStatement {
    public SearchHistoryDeleteByIdQuery(final androidx.room.RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
    
    @Override
    public String createQuery() {
        return "DELETE FROM search WHERE hashId = ?";
    }
}
