/*
 * Shared statement that deletes every row of search. SearchHistoryDao.cleanupEntries runs it
 * through acquire and release.
 */
package app.data.dao;

public final class SearchHistoryDeleteAllQuery extends androidx.room.SharedSQLiteStatement {
    public SearchHistoryDeleteAllQuery(final androidx.room.RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
    
    @Override
    public String createQuery() {
        return "DELETE FROM search";
    }
}
