/*
 * Reads at most one SearchHistoryEntity from the stored query: the first row if there is one,
 * otherwise null. Column positions are looked up once by name and text columns are read with null
 * checks. The values go to the entity constructor in an order that differs from the lookup order.
 * The finally block closes the cursor and releases the query even when a read or the constructor
 * throws.
 */
package app.data.dao;

import android.database.Cursor;

import java.util.concurrent.Callable;

import ru.zenvavo.database.entities.SearchHistoryEntity;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class SearchHistoryFirstCallable implements Callable {
    public final SearchHistoryDao historyDao;
    public final RoomSQLiteQuery query;

    public SearchHistoryFirstCallable(SearchHistoryDao searchHistoryDao, RoomSQLiteQuery session) {
        this.historyDao = searchHistoryDao;
        this.query = session;
    }

    @Override
    public final Object call() {
        RoomDatabase database = this.historyDao.database;
        RoomSQLiteQuery session = this.query;
        Cursor cursorQuery = DBUtil.query(database, session, false);
        try {
            // Each lookup throws if the named column is missing, so the query must return all
            // twelve columns even though only the first row is used.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "hashId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "year");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "status");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "writeTime");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "imageUrl");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "slugUrl");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "rating");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "type");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "model");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "source");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
            // Stays null when the cursor is empty, and that null is the result.
            SearchHistoryEntity searchHistoryEntity = null;
            // moveToFirst reads only row one and ignores any further rows, so the query's own
            // ordering decides which entry comes back.
            if (cursorQuery.moveToFirst()) {
                // hashId is read as an int and id, below, as a long, neither null-checked. year,
                // status and writeTime are read as strings.
                int i = cursorQuery.getInt(columnIndexOrThrow);
                String string = cursorQuery.isNull(columnIndexOrThrow2) ? null : cursorQuery.getString(columnIndexOrThrow2);
                String string2 = cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3);
                String string3 = cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4);
                String string4 = cursorQuery.isNull(columnIndexOrThrow5) ? null : cursorQuery.getString(columnIndexOrThrow5);
                String string5 = cursorQuery.isNull(columnIndexOrThrow6) ? null : cursorQuery.getString(columnIndexOrThrow6);
                String string6 = cursorQuery.isNull(columnIndexOrThrow7) ? null : cursorQuery.getString(columnIndexOrThrow7);
                String string7 = cursorQuery.isNull(columnIndexOrThrow8) ? null : cursorQuery.getString(columnIndexOrThrow8);
                String string8 = cursorQuery.isNull(columnIndexOrThrow9) ? null : cursorQuery.getString(columnIndexOrThrow9);
                String string9 = cursorQuery.isNull(columnIndexOrThrow10) ? null : cursorQuery.getString(columnIndexOrThrow10);
                // The constructor order is hashId, name, imageUrl, slugUrl, type, model, rating,
                // source, id, then year, status and writeTime. rating is string7 yet comes after
                // model, so swapping locals here would silently shift fields.
                searchHistoryEntity = new SearchHistoryEntity(i, string4, string5, string6, string8, string9, string7, cursorQuery.isNull(columnIndexOrThrow11) ? null : cursorQuery.getString(columnIndexOrThrow11), cursorQuery.getLong(columnIndexOrThrow12), string, string2, string3);
            }
            return searchHistoryEntity;
        } finally {
            cursorQuery.close();
            // releases the query
            session.release();
        }
    }
}
