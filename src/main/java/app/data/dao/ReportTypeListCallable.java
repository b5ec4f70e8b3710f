/*
 * Turns every row of the stored report-type query into an AppInfo and returns them as a list.
 * Columns are looked up once by name, and each row's text fields are read with null checks.
 * ListConverters splits the permissions and nameSpaces texts back into arrays, and the
 * commentRequired integer becomes a boolean. The read runs without a transaction, and the finally
 * block closes the cursor and releases the query.
 */
package app.data.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.models.AppInfo;
import converters.ListConverters;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class ReportTypeListCallable implements Callable {
    public final AppDataDao dao;
    public final RoomSQLiteQuery query;

    public ReportTypeListCallable(AppDataDao appDataDao, RoomSQLiteQuery session) {
        this.dao = appDataDao;
        this.query = session;
    }

    @Override
    public final Object call() {
        AppDataDao appDataDao = this.dao;
        RoomDatabase database = appDataDao.database;
        ListConverters listConverters = appDataDao.cache;
        RoomSQLiteQuery session = this.query;
        Cursor cursorQuery = DBUtil.query(database, session, false);
        try {
            // Each lookup throws if the result lacks that column name, before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "label");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "permissions");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "commentRequired");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "description");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "nameSpaces");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "order");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "createdTime");
            // The list is presized to the row count; no rows yields an empty list.
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                // id is read as a long with no null check.
                long j = cursorQuery.getLong(columnIndexOrThrow);
                String string = cursorQuery.isNull(columnIndexOrThrow2) ? null : cursorQuery.getString(columnIndexOrThrow2);
                String string2 = cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3);
                String string3 = cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4);
                // getClass() throws only if cache is null; splitStrings is called statically.
                listConverters.getClass();
                String[] strArrSplitStrings = ListConverters.splitStrings(string3);
                boolean z = true;
                // Any nonzero value counts as true: 1 or 5 give true, and only 0 gives false.
                if (cursorQuery.getInt(columnIndexOrThrow5) == 0) {
                    z = false;
                }
                String string4 = cursorQuery.isNull(columnIndexOrThrow6) ? null : cursorQuery.getString(columnIndexOrThrow6);
                String string5 = cursorQuery.isNull(columnIndexOrThrow7) ? null : cursorQuery.getString(columnIndexOrThrow7);
                // Arguments follow the AppInfo constructor order; order is read as an int and
                // createdTime as a long, and neither is null-checked.
                arrayList.add(new AppInfo(j, string, string2, strArrSplitStrings, z, string4, ListConverters.splitStrings(string5), cursorQuery.getInt(columnIndexOrThrow8), cursorQuery.getLong(columnIndexOrThrow9)));
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            // releases the query
            session.release();
        }
    }
}
