package app.data.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.filters.FilterGroupEntity;
import app.filters.FilterGroupWithFilters;
import app.filters.FilterSpec;
import app.collections.b_2;
import t1.RoomDatabase;
import t1.RoomSQLiteQuery;
import v1.CursorUtil;
import v1.DBUtil;

/**
 * Loads every filter group with its filters inside one transaction, so the groups and the filters
 * are read from the same database state.
 */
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
        database.c();
        try {
            Cursor cursorQuery = DBUtil.query(database, session, true);
            try {
                int columnIndexOrThrow = CursorUtil.a(cursorQuery, "tag");
                int columnIndexOrThrow2 = CursorUtil.a(cursorQuery, "title");
                int columnIndexOrThrow3 = CursorUtil.a(cursorQuery, "type");
                int columnIndexOrThrow4 = CursorUtil.a(cursorQuery, "writeTime");
                b_2<String, ArrayList<FilterSpec>> arrayMap = new b_2<>();
                // First pass: adds one empty list for each distinct non-null tag. A repeated tag
                // keeps its first list.
                while (cursorQuery.moveToNext()) {
                    String string = cursorQuery.isNull(columnIndexOrThrow) ? null : cursorQuery.getString(columnIndexOrThrow);
                    if (string != null && !arrayMap.containsKey(string)) {
                        arrayMap.put(string, new ArrayList<>());
                    }
                }
                // Rewinds so the second pass starts again at the first row.
                cursorQuery.moveToPosition(-1);
                // The lists in arrayMap are the same objects attached to the groups below, so
                // whatever this call puts into them appears in the result.
                filterRepository.loadFiltersByTag(arrayMap);
                ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                while (cursorQuery.moveToNext()) {
                    FilterGroupEntity filterGroupEntity = new FilterGroupEntity(cursorQuery.getLong(columnIndexOrThrow4), cursorQuery.isNull(columnIndexOrThrow) ? null : cursorQuery.getString(columnIndexOrThrow), cursorQuery.isNull(columnIndexOrThrow2) ? null : cursorQuery.getString(columnIndexOrThrow2), cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3));
                    // A group with a null tag gets a fresh empty list. Groups that share a tag
                    // share one list instance.
                    ArrayList<FilterSpec> arrayListOrDefault = (cursorQuery.isNull(columnIndexOrThrow) ? null : cursorQuery.getString(columnIndexOrThrow)) != null ? arrayMap.getOrDefault(cursorQuery.isNull(columnIndexOrThrow) ? null : cursorQuery.getString(columnIndexOrThrow), null) : new ArrayList<>();
                    arrayList.add(new FilterGroupWithFilters(filterGroupEntity, arrayListOrDefault));
                }
                // Reached only after both passes finish. An exception skips it.
                database.p();
                return arrayList;
            } finally {
                cursorQuery.close();
                // releases the query
                session.d();
            }
        } finally {
            database.k();
        }
    }
}
