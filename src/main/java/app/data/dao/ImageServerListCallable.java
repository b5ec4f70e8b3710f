/*
 * Reads every row of the stored image-server query into a list of ServerInfo objects and turns the
 * stored siteIds string back into ids. It runs without a transaction and looks each column up once
 * by name. The cursor is closed and the query released in finally, even when reading fails.
 */
package app.data.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.models.ServerInfo;
import app.packages.Converters;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class ImageServerListCallable implements Callable {
    public final AppDataDao dao;
    public final RoomSQLiteQuery query;

    public ImageServerListCallable(AppDataDao appDataDao, RoomSQLiteQuery session) {
        this.dao = appDataDao;
        this.query = session;
    }

    @Override
    public final Object call() {
        AppDataDao appDataDao = this.dao;
        RoomDatabase database = appDataDao.database;
        RoomSQLiteQuery session = this.query;
        Cursor cursorQuery = DBUtil.query(database, session, false);
        try {
            // getColumnIndexOrThrow fails if the result lacks the named column, so a query that
            // omits any of these five columns throws before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "serverId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "url");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "siteIds");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "createdTime");
            // The list is sized to the row count up front; an empty result gives an empty list,
            // never null.
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                // id is read as an int and createdTime as a long, with no null check on either.
                int i = cursorQuery.getInt(columnIndexOrThrow);
                String string = cursorQuery.isNull(columnIndexOrThrow2) ? null : cursorQuery.getString(columnIndexOrThrow2);
                String string2 = cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3);
                String string3 = cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4);
                appDataDao.transactionLock.getClass();
                arrayList.add(new ServerInfo(i, string, string2, Converters.splitIds(string3), cursorQuery.getLong(columnIndexOrThrow5)));
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            // releases the query
            session.release();
        }
    }
}
