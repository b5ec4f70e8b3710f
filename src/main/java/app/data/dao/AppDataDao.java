/*
 * Android Room data access for several tables, exposed as suspend-style methods that take a kotlin
 * Continuation and pass the work to Room's coroutine helpers. Each read builds a RoomSQLiteQuery
 * on the calling thread. A Callable then opens a cursor, maps the rows and, in a finally block,
 * closes the cursor and releases the query. Each write either runs a SharedSQLiteStatement held in
 * a field inside an explicit transaction, or hands off to a helper Callable, or uses
 * RoomDatabaseKt.withTransaction when several steps must commit together. Every adapter and
 * statement is built on the one database passed to the constructor.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import converters.ListConverters;
import app.models.AppInfo;
import app.models.FolderInfo;
import app.models.ServerInfo;
import app.models.UserProfile;
import app.packages.Converters;
import ru.zenvavo.database.LibDatabase;

/**
 * Extends ServerSync. Each override returns Object because it is the compiled form of a Kotlin
 * suspend function: the value is either the result or Room's suspension marker.
 */
public final class AppDataDao extends ServerSync {
    /**
     * The Room database that every query, transaction and statement below runs on. It is set once
     * in the constructor.
     */
    public final androidx.room.RoomDatabase database;
    /**
     * Set to the Converters.INSTANCE singleton, so every AppDataDao shares one converter object.
     */
    public final Converters transactionLock;
    /**
     * Set to the ListConverters.INSTANCE singleton, shared the same way.
     */
    public final ListConverters cache;
    public final FolderInsertionAdapter folderInsertAdapter;
    /**
     * Field names do not match the types they hold. imageServerInsertAdapter holds a
     * UserStateInsertionAdapter, reportTypeInsertAdapter holds an ImageServerInsertionAdapter and
     * folderDeleteQuery holds a ReportTypeInsertionAdapter. Check the constructor before reusing a
     * field.
     */
    public final UserStateInsertionAdapter imageServerInsertAdapter;
    public final ImageServerInsertionAdapter reportTypeInsertAdapter;
    public final FiltersSequenceDeleteQuery searchHistoryDao;
    public final ReportTypeInsertionAdapter folderDeleteQuery;
    public final DeleteReportTypeStatement reportTypeDeleteQuery;
    public final DeleteAllImageServersStatement imageServerDeleteQuery;
    /**
     * userStateDeleteQuery holds a DeleteAllReportTypesStatement, userStateUpdateQuery holds a
     * DeleteAllFoldersStatement and userStateQuery holds a ClearUserStateStatement.
     * loadPendingItems, loadServerList and ClearUserStateTask read them in turn.
     */
    public final DeleteAllReportTypesStatement userStateDeleteQuery;
    public final DeleteAllFoldersStatement userStateUpdateQuery;
    public final ClearUserStateStatement userStateQuery;
    /**
     * Resolves to the user_state row with the greatest writeTime, or to null when the table is
     * empty. Despite the name, it yields a single UserProfile.
     */
    @Override
    public final Object loadServerIds(final kotlin.coroutines.Continuation<? super UserProfile> continuation) {
        // The query is acquired here and released in the callable's finally block, so each call
        // takes its own query from Room's pool.
        final androidx.room.RoomSQLiteQuery _rootExecSql = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM user_state ORDER BY writeTime DESC LIMIT 1", 0);
        // In every query in these files, the first argument of androidx.room.RoomSQLiteQuery.c equals the number of ?
        // placeholders: here it is 0.
        return androidx.room.CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable<UserProfile>() {
            @Override
            public UserProfile call() throws Exception {
                // DBUtil.query with false and null reads straight from the database cursor,
                // without an in-memory copy or a cancellation signal of its own.
                final Cursor _cursor = androidx.room.util.DBUtil.query(AppDataDao.this.database, _rootExecSql, false, null);
                try {
                    // getColumnIndexOrThrow throws if user_state lacks any listed column, before
                    // any row is read.
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfLogin = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "username");
                    final int _cursorIndexOfAvatarUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                    final int _cursorIndexOfEmail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    // The mapping crosses names: firstAuthTime goes into _tmpLastLoginAt and
                    // lastAuthTime into _tmpCreatedAt. UserProfile receives them in that order as
                    // its fifth and sixth arguments.
                    final int _cursorIndexOfLastLoginAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "firstAuthTime");
                    final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastAuthTime");
                    final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "writeTime");
                    UserProfile _result;
                    // moveToFirst is false on an empty result, which makes the method resolve to
                    // null. With LIMIT 1, at most one row is ever read.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        // id and writeTime are read without a null check. The three string columns
                        // and the two auth times map SQL NULL to Java null.
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpLogin;
                        if (_cursor.isNull(_cursorIndexOfLogin)) {
                            _tmpLogin = null;
                        }
                        else {
                            _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
                        }
                        final String _tmpAvatarUrl;
                        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
                            _tmpAvatarUrl = null;
                        }
                        else {
                            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                        }
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        }
                        else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        final Long _tmpLastLoginAt;
                        if (_cursor.isNull(_cursorIndexOfLastLoginAt)) {
                            _tmpLastLoginAt = null;
                        }
                        else {
                            _tmpLastLoginAt = _cursor.getLong(_cursorIndexOfLastLoginAt);
                        }
                        final Long _tmpCreatedAt;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmpCreatedAt = null;
                        }
                        else {
                            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        final long _tmpUpdatedAt;
                        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        _result = new UserProfile(_tmpId, _tmpLogin, _tmpAvatarUrl, _tmpEmail, _tmpLastLoginAt, _tmpCreatedAt, _tmpUpdatedAt);
                    }
                    else {
                        _result = null;
                    }
                    return _result;
                }
                finally {
                    // The cursor is closed and the query released even when mapping throws. The
                    // query must not be used after release.
                    _cursor.close();
                    _rootExecSql.release();
                }
            }
        }, continuation);
    }
    
    /**
     * The converter singletons and the database are assigned first, then each adapter and
     * statement is created on that same database. FolderInsertionAdapter,
     * ImageServerInsertionAdapter and ReportTypeInsertionAdapter also receive this dao.
     */
    public AppDataDao(final LibDatabase __db) {
        this.transactionLock = Converters.INSTANCE;
        this.cache = ListConverters.INSTANCE;
        this.database = __db;
        this.folderInsertAdapter = new FolderInsertionAdapter(this, __db);
        this.imageServerInsertAdapter = new UserStateInsertionAdapter(__db);
        this.reportTypeInsertAdapter = new ImageServerInsertionAdapter(this, __db);
        this.folderDeleteQuery = new ReportTypeInsertionAdapter(this, __db);
        this.reportTypeDeleteQuery = new DeleteReportTypeStatement(__db);
        this.imageServerDeleteQuery = new DeleteAllImageServersStatement(__db);
        this.userStateDeleteQuery = new DeleteAllReportTypesStatement(__db);
        this.userStateUpdateQuery = new DeleteAllFoldersStatement(__db);
        this.userStateQuery = new ClearUserStateStatement(__db);
        this.searchHistoryDao = new FiltersSequenceDeleteQuery(__db);
    }
    
    /**
     * Runs SyncUserStateTask inside RoomDatabaseKt.withTransaction, so its database work commits
     * or rolls back as one unit. The call suspends until the task finishes.
     */
    @Override
    public final Object syncUserStateWith(final kotlin.coroutines.Continuation continuation) {
        return androidx.room.RoomDatabaseKt.withTransaction(this.database, new SyncUserStateTask(this), continuation);
    }
    
    @Override
    public final Object loadServerList(final kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        // Despite the name, this returns no data. It executes the DeleteAllFoldersStatement held
        // in userStateUpdateQuery and resolves to kotlin.Unit.INSTANCE.
        return androidx.room.CoroutinesRoom.execute(this.database, true, new Callable<kotlin.Unit>() {
            @Override
            public kotlin.Unit call() throws Exception {
                final androidx.room.SharedSQLiteStatement _stmt = AppDataDao.this.userStateUpdateQuery;
                final androidx.room.RoomDatabase __db = AppDataDao.this.database;
                // The statement is acquired before the transaction starts and is always released
                // in the outer finally, after endTransaction.
                final androidx.sqlite.db.SupportSQLiteStatement _stmt2 = _stmt.acquire();
                try {
                    __db.beginTransaction();
                    try {
                        _stmt2.executeUpdateDelete();
                        // This is reached only if executeUpdateDelete returns, so a failing delete
                        // is rolled back by endTransaction.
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
     * Despite the name, returns no data. It runs the DeleteAllReportTypesStatement held in
     * userStateDeleteQuery, with no bound arguments, and resolves to kotlin.Unit.INSTANCE.
     */
    @Override
    public final Object loadPendingItems(final kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return androidx.room.CoroutinesRoom.execute(this.database, true, new Callable<kotlin.Unit>() {
            @Override
            public kotlin.Unit call() throws Exception {
                final androidx.room.SharedSQLiteStatement _stmt = AppDataDao.this.userStateDeleteQuery;
                final androidx.room.RoomDatabase __db = AppDataDao.this.database;
                final androidx.sqlite.db.SupportSQLiteStatement _stmt2 = _stmt.acquire();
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
     * Also returns no data. It runs the DeleteAllImageServersStatement held in
     * imageServerDeleteQuery the same way, releasing the statement even if the transaction fails.
     */
    @Override
    public final Object loadSettings(final kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return androidx.room.CoroutinesRoom.execute(this.database, true, new Callable<kotlin.Unit>() {
            @Override
            public kotlin.Unit call() throws Exception {
                final androidx.room.SharedSQLiteStatement _stmt = AppDataDao.this.imageServerDeleteQuery;
                final androidx.room.RoomDatabase __db = AppDataDao.this.database;
                final androidx.sqlite.db.SupportSQLiteStatement _stmt2 = _stmt.acquire();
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
     * Hands the work to ClearUserStateTask, which runs userStateQuery in its own transaction and
     * resolves to kotlin.Unit.INSTANCE.
     */
    @Override
    public final Object prepareUserState(final kotlin.coroutines.Continuation continuation) {
        return androidx.room.CoroutinesRoom.execute(this.database, true, new ClearUserStateTask(this), continuation);
    }
    
    /**
     * Passes value unchanged to DeleteReportTypeCallable, run with Room's inTransaction flag set
     * to true.
     */
    @Override
    public final Object fetchSetting(final String value, final kotlin.coroutines.Continuation continuation) {
        return androidx.room.CoroutinesRoom.execute(this.database, true, new DeleteReportTypeCallable(this, value), continuation);
    }
    
    /**
     * Passes the long id to DeleteByIdCallable on the same write path, so no narrowing happens
     * here.
     */
    @Override
    public final Object pushServerTime(final long id, final kotlin.coroutines.Continuation continuation) {
        return androidx.room.CoroutinesRoom.execute(this.database, true, new DeleteByIdCallable(this, id), continuation);
    }
    
    /**
     * Hands the FolderInfo to InsertHistoryCallable on the same write path.
     */
    @Override
    public final Object saveEntry(final FolderInfo folder, final kotlin.coroutines.Continuation continuation) {
        return androidx.room.CoroutinesRoom.execute(this.database, true, new InsertHistoryCallable(this, folder), continuation);
    }
    
    /**
     * Selects every row of folders with no filter and no ORDER BY, so row order is whatever SQLite
     * returns. CursorQuery turns the cursor into the result.
     */
    @Override
    public final Object saveServerEntries(final kotlin.coroutines.Continuation continuation) {
        final androidx.room.RoomSQLiteQuery _rootExecSql = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM folders", 0);
        return androidx.room.CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new CursorQuery(this, _rootExecSql), continuation);
    }
    
    /**
     * Runs MappedLambdaWithEntity with selector 0 over the list inside one withTransaction block,
     * so all its changes commit together. SearchHistoryDao.trimForEntry builds the same class with
     * 1.
     */
    @Override
    public final Object syncServerEntries(final ArrayList list, final kotlin.coroutines.Continuation continuation) {
        return androidx.room.RoomDatabaseKt.withTransaction(this.database, new MappedLambdaWithEntity(this, 0, list), continuation);
    }
    
    /**
     * Despite the name, this runs a SELECT: it reads every row of image_servers, unordered, and
     * maps the rows through ImageServerListCallable.
     */
    @Override
    public final Object clearStale(final kotlin.coroutines.Continuation continuation) {
        final androidx.room.RoomSQLiteQuery _rootExecSql = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM image_servers", 0);
        return androidx.room.CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new ImageServerListCallable(this, _rootExecSql), continuation);
    }
    
    /**
     * Hands one ServerInfo to InsertEntryCallable on the write path.
     */
    @Override
    public final Object syncImageServer(final ServerInfo server, final kotlin.coroutines.Continuation continuation) {
        return androidx.room.CoroutinesRoom.execute(this.database, true, new InsertEntryCallable(this, server), continuation);
    }
    
    /**
     * Runs MappedLambda with selector 0 over the list inside one transaction, so a failure partway
     * commits none of its changes.
     */
    @Override
    public final Object syncImageServers(final List list, final kotlin.coroutines.Continuation continuation) {
        return androidx.room.RoomDatabaseKt.withTransaction(this.database, new MappedLambda(this, 0, list), continuation);
    }
    
    /**
     * Selects every row of report_types, unordered, and maps the rows through
     * ReportTypeListCallable.
     */
    @Override
    public final Object loadCachedServers(final kotlin.coroutines.Continuation continuation) {
        final androidx.room.RoomSQLiteQuery _rootExecSql = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM report_types", 0);
        return androidx.room.CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new ReportTypeListCallable(this, _rootExecSql), continuation);
    }
    
    /**
     * Hands the AppInfo to InsertSiteCallable on the write path.
     */
    @Override
    public final Object updateServerTime(final AppInfo appInfo, final kotlin.coroutines.Continuation continuation) {
        return androidx.room.CoroutinesRoom.execute(this.database, true, new InsertSiteCallable(this, appInfo), continuation);
    }
    
    /**
     * Runs MangaHistoryLambdaWithList over the list inside one transaction, so its steps commit
     * together.
     */
    @Override
    public final Object syncServerTimes(final List list, final kotlin.coroutines.Continuation continuation) {
        return androidx.room.RoomDatabaseKt.withTransaction(this.database, new MangaHistoryLambdaWithList(this, list), continuation);
    }
    
    /**
     * Hands the UserProfile to DeleteEntryCallable with the inTransaction flag true, like the
     * other single-object writes.
     */
    @Override
    public final Object saveServerList(final UserProfile profile, final kotlin.coroutines.Continuation continuation) {
        return androidx.room.CoroutinesRoom.execute(this.database, true, new DeleteEntryCallable(this, profile), continuation);
    }
}
