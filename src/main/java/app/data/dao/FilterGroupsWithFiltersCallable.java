/*
 * Loads every filter-group row from the stored query, pairs each with its list of filters and
 * returns the pairs as a list. It walks the cursor twice inside one transaction. The first pass
 * gathers the distinct non-null tags as map keys. After loadFiltersByTag has been given that map,
 * the second pass builds each group and attaches the list stored under its tag.
 */
package app.data.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.filters.FilterGroupEntity;
import app.filters.FilterGroupWithFilters;
import app.filters.FilterSpec;
import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class FilterGroupsWithFiltersCallable implements Callable {
    public final FilterRepository dao;
    public final RoomSQLiteQuery query;

    public FilterGroupsWithFiltersCallable(FilterRepository filterRepository, RoomSQLiteQuery session) {
        this.dao = filterRepository;
        this.query = session;
    }

    @Override
    public final Object call() {
        RoomSQLiteQuery session = this.query;
        FilterRepository filterRepository = this.dao;
        RoomDatabase database = filterRepository.database;
        // c(), p() and k() begin, mark successful and end the transaction
        database.beginTransaction();
        try {
            Cursor cursorQuery = DBUtil.query(database, session, true);
            try {
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "tag");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "title");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "type");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "writeTime");
                ArrayMap<String, ArrayList<FilterSpec>> arrayMap = new ArrayMap<>();
                while (cursorQuery.moveToNext()) {
                    String string = cursorQuery.isNull(columnIndexOrThrow) ? null : cursorQuery.getString(columnIndexOrThrow);
                    // Duplicate tags share one map entry, and null tags get none.
                    if (string != null && !arrayMap.containsKey(string)) {
                        arrayMap.put(string, new ArrayList<>());
                    }
                }
                // Rewinds to before the first row, so the second moveToNext loop visits every row
                // again from the start.
                cursorQuery.moveToPosition(-1);
                // loadFiltersByTag receives the map while every list is still empty. The rows
                // built below take their lists from this same map afterwards.
                filterRepository.loadFiltersByTag(arrayMap);
                ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                while (cursorQuery.moveToNext()) {
                    FilterGroupEntity filterGroupEntity = new FilterGroupEntity(cursorQuery.isNull(columnIndexOrThrow) ? null : cursorQuery.getString(columnIndexOrThrow), cursorQuery.isNull(columnIndexOrThrow2) ? null : cursorQuery.getString(columnIndexOrThrow2), cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3), cursorQuery.getLong(columnIndexOrThrow4));
                    // A group with a null tag gets a fresh empty list. For any other tag the
                    // lookup cannot miss, since the first pass added every non-null tag. Example:
                    // tags "a", "a" and null give a map with the single key a; the first two
                    // groups share the same list object and the third gets its own empty one.
                    ArrayList<FilterSpec> arrayListOrDefault = (cursorQuery.isNull(columnIndexOrThrow) ? null : cursorQuery.getString(columnIndexOrThrow)) != null ? arrayMap.getOrDefault(cursorQuery.isNull(columnIndexOrThrow) ? null : cursorQuery.getString(columnIndexOrThrow), null) : new ArrayList<>();
                    arrayList.add(new FilterGroupWithFilters(filterGroupEntity, arrayListOrDefault));
                }
                database.setTransactionSuccessful();
                return arrayList;
            } finally {
                cursorQuery.close();
                // releases the query
                session.release();
            }
        } finally {
            database.endTransaction();
        }
    }
}
