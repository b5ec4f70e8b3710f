/*
 * Room data access for the search table, whose rows are read back ordered by writeTime or looked
 * up by hashId. Each read acquires a RoomSQLiteQuery, binds any hashId, and maps the cursor in a
 * Callable that closes the cursor and releases the query in finally. Deletes reuse two
 * SharedSQLiteStatement fields; each is acquired, run inside an explicit transaction and released.
 * trimForEntry wraps helper work in withTransaction so its steps commit together. The adapters
 * built in the constructor hold the insert, update and delete SQL for single entities.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ru.zenvavo.database.entities.SearchHistoryEntity;

/**
 * Extends SearchHistoryTrimmer. Each override returns Object as the compiled form of a Kotlin
 * suspend function.
 */
public final class SearchHistoryDao extends SearchHistoryTrimmer {
    public final androidx.room.RoomDatabase database;
    /**
     * insertAdapter, deleteAdapter and updateAdapter hold the INSERT OR ABORT, DELETE-by-hashId
     * and UPDATE OR ABORT adapters for search.
     */
    public final SearchHistoryInsertAdapter insertAdapter;
    public final SearchHistoryDeleteAdapter deleteAdapter;
    public final SearchHistoryUpdateAdapter updateAdapter;
    /**
     * Shared statements reused across calls. Each use acquires a SupportSQLiteStatement and must
     * release it in finally.
     */
    public final SearchHistoryDeleteByIdQuery deleteByIdQuery;
    public final SearchHistoryDeleteAllQuery deleteAllQuery;
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
    
    /**
     * Runs MappedLambdaWithEntity with selector 1 and the entity inside one withTransaction block.
     * AppDataDao.syncServerEntries builds the same class with 0 and a list.
     */
    @Override
    public final Object trimForEntry(final SearchHistoryEntity searchHistoryEntity, final kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return androidx.room.RoomDatabaseKt.withTransaction(this.database, new MappedLambdaWithEntity(this, 1, searchHistoryEntity), continuation);
    }
    
    @Override
    public final Object cleanupEntries(final kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        // Removes every row of search and resolves to kotlin.Unit.INSTANCE.
        return androidx.room.CoroutinesRoom.execute(this.database, true, new Callable<kotlin.Unit>() {
            @Override
            public kotlin.Unit call() throws Exception {
                final androidx.room.SharedSQLiteStatement _stmt = SearchHistoryDao.this.deleteAllQuery;
                final androidx.room.RoomDatabase __db = SearchHistoryDao.this.database;
                final androidx.sqlite.db.SupportSQLiteStatement _stmt2 = _stmt.acquire();
                try {
                    // p() is reached only when z() returns normally. k() runs either way, and
                    // _stmt.release(_stmt2) runs even if c() throws.
                    __db.beginTransaction();
                    try {
                        _stmt2.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    }
                    finally {
                        __db.endTransaction();
                    }
                }
                finally {
                    _stmt.release(_stmt2);
                }
            }
        }, continuation);
    }
    
    /**
     * Deletes the search row whose hashId equals hashId. An id that matches no row deletes nothing
     * and still resolves to kotlin.Unit.INSTANCE.
     */
    @Override
    public final Object removeEntryById(final int hashId, final kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return androidx.room.CoroutinesRoom.execute(this.database, true, new Callable<kotlin.Unit>() {
            @Override
            public kotlin.Unit call() throws Exception {
                final androidx.room.SharedSQLiteStatement _stmt = SearchHistoryDao.this.deleteByIdQuery;
                final androidx.room.RoomDatabase __db = SearchHistoryDao.this.database;
                final androidx.sqlite.db.SupportSQLiteStatement _stmt2 = _stmt.acquire();
                // The int is widened to long for the single placeholder at index 1. It is bound
                // before the transaction opens.
                _stmt2.bindLong(1, hashId);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt2.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    }
                    finally {
                        __db.endTransaction();
                    }
                }
                finally {
                    _stmt.release(_stmt2);
                }
            }
        }, continuation);
    }
    
    /**
     * Despite the name, this deletes nothing: it selects the row whose hashId matches and hands
     * the query to SearchHistoryFirstCallable for mapping.
     */
    @Override
    public final Object deleteById(final int hashId, final kotlin.coroutines.Continuation<? super SearchHistoryEntity> continuation) {
        final androidx.room.RoomSQLiteQuery _rootExecSql = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM search WHERE hashId = ?", 1);
        // The value is bound on the calling thread before execute, so the query is complete when
        // the callable runs it.
        _rootExecSql.bindLong(1, hashId);
        return androidx.room.CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new SearchHistoryFirstCallable(this, _rootExecSql), continuation);
    }
    
    /**
     * Resolves to every search row, newest writeTime first, as a new list. An empty table gives an
     * empty list, not null.
     */
    @Override
    public final Object loadHistory(final kotlin.coroutines.Continuation<? super List<SearchHistoryEntity>> continuation) {
        final androidx.room.RoomSQLiteQuery _rootExecSql = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM search ORDER BY writeTime DESC", 0);
        return androidx.room.CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable<List<SearchHistoryEntity>>() {
            @Override
            public List<SearchHistoryEntity> call() throws Exception {
                final Cursor _cursor = androidx.room.util.DBUtil.query(SearchHistoryDao.this.database, _rootExecSql, false, null);
                try {
                    // Several index variables are named for a different column than the one they
                    // hold: _cursorIndexOfItemId holds name, _cursorIndexOfLabel holds type,
                    // _cursorIndexOfType holds model, _cursorIndexOfModel holds source and
                    // _cursorIndexOfSource holds id. The _tmp values still match their columns.
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
                    final int _cursorIndexOfYear = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "year");
                    final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfWriteTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "writeTime");
                    final int _cursorIndexOfItemId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
                    final int _cursorIndexOfSlugUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "slugUrl");
                    final int _cursorIndexOfRating = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
                    final int _cursorIndexOfLabel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "model");
                    final int _cursorIndexOfModel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "source");
                    final int _cursorIndexOfSource = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    // getCount pre-sizes the list so it does not grow while rows are added.
                    final List<SearchHistoryEntity> _result = new ArrayList<SearchHistoryEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpMediaId;
                        // hashId and id are read without a null check. Every other column maps SQL
                        // NULL to Java null.
                        _tmpMediaId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpYear;
                        if (_cursor.isNull(_cursorIndexOfYear)) {
                            _tmpYear = null;
                        }
                        else {
                            _tmpYear = _cursor.getString(_cursorIndexOfYear);
                        }
                        final String _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        }
                        else {
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        }
                        // writeTime is read as a string, matching the adapters that bind it with
                        // bindString.
                        final String _tmpWriteTime;
                        if (_cursor.isNull(_cursorIndexOfWriteTime)) {
                            _tmpWriteTime = null;
                        }
                        else {
                            _tmpWriteTime = _cursor.getString(_cursorIndexOfWriteTime);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfItemId)) {
                            _tmpName = null;
                        }
                        else {
                            _tmpName = _cursor.getString(_cursorIndexOfItemId);
                        }
                        final String _tmpImageUrl;
                        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                            _tmpImageUrl = null;
                        }
                        else {
                            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                        }
                        final String _tmpSlugUrl;
                        if (_cursor.isNull(_cursorIndexOfSlugUrl)) {
                            _tmpSlugUrl = null;
                        }
                        else {
                            _tmpSlugUrl = _cursor.getString(_cursorIndexOfSlugUrl);
                        }
                        final String _tmpRating;
                        if (_cursor.isNull(_cursorIndexOfRating)) {
                            _tmpRating = null;
                        }
                        else {
                            _tmpRating = _cursor.getString(_cursorIndexOfRating);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfLabel)) {
                            _tmpType = null;
                        }
                        else {
                            _tmpType = _cursor.getString(_cursorIndexOfLabel);
                        }
                        final String _tmpModel;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpModel = null;
                        }
                        else {
                            _tmpModel = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpSource;
                        if (_cursor.isNull(_cursorIndexOfModel)) {
                            _tmpSource = null;
                        }
                        else {
                            _tmpSource = _cursor.getString(_cursorIndexOfModel);
                        }
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfSource);
                        // The constructor takes its values in a different order from the columns:
                        // mediaId, name, imageUrl, slugUrl, type, model, rating, source, id, year,
                        // status, writeTime. Keep this order in step if either side changes.
                        _result.add(new SearchHistoryEntity(_tmpMediaId, _tmpName, _tmpImageUrl, _tmpSlugUrl, _tmpType, _tmpModel, _tmpRating, _tmpSource, _tmpId, _tmpYear, _tmpStatus, _tmpWriteTime));
                    }
                    return _result;
                }
                finally {
                    // The cursor is closed and the query released even if mapping throws.
                    _cursor.close();
                    _rootExecSql.release();
                }
            }
        }, continuation);
    }
    
    /**
     * Resolves to the number of rows in search.
     */
    @Override
    public final Object countEntries(final kotlin.coroutines.Continuation<? super Integer> continuation) {
        final androidx.room.RoomSQLiteQuery _rootExecSql = androidx.room.RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM search", 0);
        return androidx.room.CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = androidx.room.util.DBUtil.query(SearchHistoryDao.this.database, _rootExecSql, false, null);
                try {
                    // COUNT(*) yields one row even for an empty table, so an empty table gives 0.
                    // Null appears only if the cursor has no row or column 0 is NULL.
                    return _cursor.moveToFirst() && !_cursor.isNull(0) ? Integer.valueOf(_cursor.getInt(0)) : null;
                }
                finally {
                    _cursor.close();
                    _rootExecSql.release();
                }
            }
        }, continuation);
    }
    
    /**
     * Despite the name, selects the row with the smallest writeTime (at most one, because of LIMIT
     * 1) and maps it through SearchHistoryListCallable.
     */
    @Override
    public final Object persistedMediaId(final kotlin.coroutines.Continuation<? super List<SearchHistoryEntity>> continuation) {
        final androidx.room.RoomSQLiteQuery _rootExecSql = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM search ORDER BY writeTime ASC LIMIT 1", 0);
        return androidx.room.CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new SearchHistoryListCallable(this, _rootExecSql), continuation);
    }
    
    /**
     * Builds each adapter and statement on the same database passed in, which is also stored for
     * the queries and transactions above.
     */
    public SearchHistoryDao(final androidx.room.RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new SearchHistoryInsertAdapter(__db);
        this.deleteAdapter = new SearchHistoryDeleteAdapter(__db);
        this.updateAdapter = new SearchHistoryUpdateAdapter(__db);
        this.deleteByIdQuery = new SearchHistoryDeleteByIdQuery(__db);
        this.deleteAllQuery = new SearchHistoryDeleteAllQuery(__db);
        new SearchHistoryPlainInsertAdapter(__db);
        new SearchHistoryPlainUpdateAdapter(__db);
    }
}
