/*
 * Reads every row of the stored query into a list of SearchHistoryEntity objects, using the same
 * column-to-constructor mapping as the single-row read in SearchHistoryFirstCallable. Twelve
 * column positions are looked up once by name. Each row's text columns are read with null checks,
 * while hashId and id are read as numbers without one. There is no transaction, and the finally
 * block closes the cursor and releases the query whether or not reading succeeds.
 */
package app.data.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import ru.zenvavo.database.entities.SearchHistoryEntity;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class SearchHistoryListCallable implements Callable {
    public final SearchHistoryDao historyDao;
    public final RoomSQLiteQuery query;

    public SearchHistoryListCallable(SearchHistoryDao searchHistoryDao, RoomSQLiteQuery session) {
        this.historyDao = searchHistoryDao;
        this.query = session;
    }

    @Override
    public final Object call() {
        RoomDatabase database = this.historyDao.database;
        RoomSQLiteQuery session = this.query;
        Cursor cursorQuery = DBUtil.query(database, session, false);
        try {
            // Any missing column name throws here, before rows are read, so the query must select
            // all twelve.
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
            // The list is presized to getCount(); an empty result returns an empty list rather
            // than null.
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                // hashId is read as an int and id below as a long; a NULL in either is not checked
                // for.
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
                String string10 = cursorQuery.isNull(columnIndexOrThrow11) ? null : cursorQuery.getString(columnIndexOrThrow11);
                long j = cursorQuery.getLong(columnIndexOrThrow12);
                // The argument order is hashId, name, imageUrl, slugUrl, type, model, rating,
                // source, id, year, status, writeTime, which is why string7 (rating) follows
                // string9 (model). Example: a row with name "x" and rating "4.5" puts "x" second
                // and "4.5" seventh.
                arrayList.add(new SearchHistoryEntity(i, string4, string5, string6, string8, string9, string7, string10, j, string, string2, string3));
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            // releases the query
            session.release();
        }
    }
}
