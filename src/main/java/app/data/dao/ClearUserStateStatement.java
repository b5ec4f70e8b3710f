/*
 * Supplies Room with a reusable compiled statement that deletes every row of the user_state table
 * when executed.
 */
package app.data.dao;

import ru.zenvavo.database.LibDatabase;

public final class ClearUserStateStatement extends androidx.room.SharedSQLiteStatement {
    public ClearUserStateStatement(LibDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        final String _query = "DELETE FROM user_state";
        return _query;
    }
}
