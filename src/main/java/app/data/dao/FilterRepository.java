/*
 * Room data access for filters, filter groups and the junction rows that join them by tag. The
 * constructor builds the insert adapters and shared delete statements against one database and
 * exposes them as public fields, which the callables in this package read back through their
 * repository reference. Each suspending override packs one unit of work into a Callable for
 * CoroutinesRoom.execute, or hands it to withTransaction for syncItems. loadFiltersByTag is the
 * one synchronous query, filling the lists of a tag-keyed map from a join of junction and filter
 * rows.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import app.filters.FilterGroupEntity;
import app.filters.FilterGroupWithFilters;
import app.filters.FilterSpec;
import app.filters.GroupFiltersJunction;
import app.packages.Converters;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import ru.zenvavo.database.LibDatabase;

public final class FilterRepository extends SyncTask {
    public final androidx.room.RoomDatabase database;
    public final FilterInsertAdapter2 filterAdapter;
    public final FilterGroupInsertionAdapter groupAdapter;
    public final JunctionGroupFilterInsertionAdapter groupIdAdapter;
    /**
     * Shared statements, each run by its own callable: fetchState uses filterDeleteAdapter,
     * fetchItems uses groupDeleteAdapter and uploadChanges uses filterClearAdapter.
     */
    public final DeleteAllFilterGroupsStatement groupDeleteAdapter;
    public final DeleteAllFiltersStatement filterDeleteAdapter;
    public final DeleteAllJunctionGroupFiltersStatement filterClearAdapter;
    public final ResetFilterGroupSequenceStatement junctionAdapter;
    public final FiltersSequenceResetQuery searchHistoryAdapter;
    /**
     * Set by its initializer before the constructor body runs, so adapters built there with this
     * can already read it.
     */
    public final Converters converter = Converters.INSTANCE;

    /**
     * The first argument to androidx.room.RoomSQLiteQuery.c matches the placeholder count, as in loadFiltersByTag. This
     * query has none.
     */
    @Override
    public final Object applyBatch(kotlin.coroutines.Continuation<? super List<FilterGroupWithFilters>> continuation) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM filters_groups", 0);
        // true runs FilterGroupsWithFiltersCallable as a transaction, and the CancellationSignal
        // lets Room abort the read if the awaiting coroutine is cancelled.
        return androidx.room.CoroutinesRoom.execute(database, true, new CancellationSignal(), new FilterGroupsWithFiltersCallable(this, query), continuation);
    }

    /**
     * Adds rows in place to the lists already stored in relation, one list per junction tag; keys
     * with no joined rows keep their lists unchanged, and an empty map returns before any query.
     */
    public final void loadFiltersByTag(androidx.collection.ArrayMap<String, ArrayList<FilterSpec>> relation) {
        java.util.Set keys = (java.util.Set) relation.keySet();

        if (keys.isEmpty()) return;
        // Large key sets are split into chunks of 999 and loaded recursively.
        if (relation.size() > 999) {
            // 999 keeps each query within SQLite's long-standing default cap of 999 bound
            // parameters. The chunk is cleared and reused after each flush, which works because
            // its values are the same list objects held by relation, so results land there.
            // Example: 2500 keys give calls of 999, 999 and finally 502.
            androidx.collection.ArrayMap<String, ArrayList<FilterSpec>> chunk = new androidx.collection.ArrayMap<>(999);
            int count = 0;
            int total = relation.size();

            for (int i = 0; i < total; ) {
                String keyAt = relation.keyAt(i);
                ArrayList<FilterSpec> valueAt = relation.valueAt(i);
                chunk.put(keyAt, valueAt);
                i++;

                // At 999 entries the chunk is flushed through a recursive call, which takes the
                // single-query path because its size is not above 999.
                if (++count == 999) {
                    loadFiltersByTag(chunk);
                    Unit u1 = Unit.INSTANCE;
                    chunk.clear();
                    count = 0;
                }
            }

            // Flushes the last partial chunk; with an exact multiple of 999, count is 0 here and
            // nothing more runs.
            if (count > 0) {
                loadFiltersByTag(chunk);
                Unit u2 = Unit.INSTANCE;
            }

            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT `filters`.`filterIndex` AS `filterIndex`,`filters`.`title` AS `title`,`filters`.`filterId` AS `filterId`,`filters`.`siteIds` AS `siteIds`,`filters`.`desc` AS `desc`,`filters`.`threeState` AS `threeState`,`filters`.`tag` AS `tag`,_junction.`tag` FROM `junction_group_filters` AS _junction INNER JOIN `filters` ON (_junction.`filterIndex` = `filters`.`filterIndex`) WHERE _junction.`tag` IN (");
        // One placeholder per key, comma-separated: three keys give IN (?,?,?), and the same count
        // is passed to acquire.
        int size = keys.size();
        for (int i = 0; i < size; i++) {
            sb.append("?");
            if (i < size - 1) {
                sb.append(",");
            }
        }
        sb.append(")");

        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire(sb.toString(), size);
        Iterator iterator = keys.iterator();
        int index = 1;

        // Keys are bound from index 1 in the key set's iteration order, one per placeholder; a
        // null key binds NULL, which IN never matches.
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (key == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, key);
            }

            index++;
        }

        // false skips copying the cursor and no cancellation signal is used; the finally closes
        // the cursor even if reading a row throws.
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);

        try {
            while (cursor.moveToNext()) {
                // Index 7 is the eighth selected column, _junction.`tag`; it picks the target
                // list, and rows whose tag has no list in relation are dropped.
                String key = cursor.isNull(7) ? null : cursor.getString(7);
                ArrayList<FilterSpec> list = key != null ? relation.getOrDefault(key, null) : null;

                if (list != null) {
                    // Indexes 0 to 6 follow the SELECT order and the FilterSpec constructor
                    // arguments; any nonzero stored `threeState` reads as true.
                    int filterIndex = cursor.getInt(0);
                    String title = cursor.isNull(1) ? null : cursor.getString(1);
                    String filterId = cursor.isNull(2) ? null : cursor.getString(2);
                    String siteIdsJson = cursor.isNull(3) ? null : cursor.getString(3);

                    converter.getClass();
                    Integer[] siteIds = Converters.splitIds(siteIdsJson);
                    String desc = cursor.isNull(4) ? null : cursor.getString(4);
                    boolean threeState = cursor.getInt(5) != 0;

                    String tag = cursor.isNull(6) ? null : cursor.getString(6);
                    FilterSpec item = new FilterSpec(filterIndex, title, filterId, siteIds, desc, threeState, tag);
                    list.add(item);
                }
            }
        } finally {
            cursor.close();
        }
    }

    public FilterRepository(LibDatabase database) {
        this.database = database;
        this.filterAdapter = new FilterInsertAdapter2(this, database);
        this.groupAdapter = new FilterGroupInsertionAdapter(database);
        this.groupIdAdapter = new JunctionGroupFilterInsertionAdapter(database);
        new FilterDeletionAdapter(database);
        new FilterUpdateAdapter2(this, database);
        this.groupDeleteAdapter = new DeleteAllFilterGroupsStatement(database);
        this.filterDeleteAdapter = new DeleteAllFiltersStatement(database);
        this.filterClearAdapter = new DeleteAllJunctionGroupFiltersStatement(database);
        this.junctionAdapter = new ResetFilterGroupSequenceStatement(database);
        this.searchHistoryAdapter = new FiltersSequenceResetQuery(database);
        new FilterInsertAdapter(this, database);
        new FilterUpdateAdapter(this, database);
    }

    @Override
    public final Object fetchState(kotlin.coroutines.Continuation continuation) {
        // ClearFiltersCallable runs filterDeleteAdapter once in a transaction, so the suspend
        // result is Unit.
        return androidx.room.CoroutinesRoom.execute(database, true, new ClearFiltersCallable(this), continuation);
    }

    @Override
    public final Object fetchItems(Continuation<? super Unit> continuation) {
        // Inline form of the same acquire, transaction and release sequence, applied to
        // groupDeleteAdapter.
        return androidx.room.CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() {
                androidx.room.SharedSQLiteStatement statement = FilterRepository.this.groupDeleteAdapter;
                androidx.room.RoomDatabase database = FilterRepository.this.database;
                androidx.sqlite.db.SupportSQLiteStatement sqlStatement = statement.acquire();

                Object result;
                try {
                    database.beginTransaction();
                    try {
                        sqlStatement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }

                } finally {
                    statement.release(sqlStatement);
                }

                return result;
            }
        }, continuation);
    }

    @Override
    public final Object uploadChanges(kotlin.coroutines.Continuation continuation) {
        return androidx.room.CoroutinesRoom.execute(database, true, new ClearGroupsCallable(this), continuation);
    }

    @Override
    public final Object removeStale(kotlin.coroutines.Continuation continuation) {
        return androidx.room.CoroutinesRoom.execute(database, true, new DeleteAllCallable(this), continuation);
    }

    @Override
    public final Object reset(kotlin.coroutines.Continuation continuation) {
        return androidx.room.CoroutinesRoom.execute(database, true, new DeleteAllTask(this), continuation);
    }

    @Override
    public final Object storeItems(FilterGroupEntity[] entities, kotlin.coroutines.Continuation continuation) {
        return androidx.room.CoroutinesRoom.execute(database, true, new FilterBatchUpdateTask(this, entities), continuation);
    }

    @Override
    public final Object storeIndexEntry(GroupFiltersJunction entity, kotlin.coroutines.Continuation continuation) {
        // Resumes with the new junction row id as a Long, taken from executeInsert on
        // groupIdAdapter.
        return androidx.room.CoroutinesRoom.execute(database, true, new InsertGroupCallable(this, entity), continuation);
    }

    @Override
    public final Object syncItems(ArrayList list, ArrayList list1, kotlin.coroutines.Continuation continuation) {
        // Runs MangaHistoryMapper with both lists inside one Room transaction instead of a single
        // Callable.
        return androidx.room.RoomDatabaseKt.withTransaction(database, new MangaHistoryMapper(this, list, list1), continuation);
    }
}
