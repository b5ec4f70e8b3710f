/*
 * Reads and writes manga_history rows as ChapterItem objects through Room, with every call
 * suspending on a Kotlin continuation. fetchItem and fetchList take a pooled RoomSQLiteQuery, bind
 * their arguments and hand a Callable to CoroutinesRoom.execute, which maps columns by name into
 * ChapterItem and releases the query afterwards. The writes run and delay reuse the prepared
 * statements held in the fields and wrap each execution in its own transaction, while send hands
 * its work to Room's withTransaction. All methods go through the one database field, so every
 * query and statement targets the same Room instance.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import media.ChapterItem;
import ru.zenvavo.database.LibDatabase;

/**
 * Room access to the manga_history table.
 */
public final class MangaHistoryDao extends SyncRepository {
    /**
     * Room instance every query and statement here runs against; the constructor receives a
     * LibDatabase and stores it as this type.
     */
    public final androidx.room.RoomDatabase database;
    public final MangaHistoryInsertAdapter insertAdapter;
    public final MangaHistoryUpdateAdapter updateAdapter;
    /**
     * Shared prepared statement that delay acquires, binds with one long id and must release after
     * each use.
     */
    public final MangaHistoryDeleteAllQuery deleteByIdStatement;
    /**
     * Shared prepared statement that run executes with no bound arguments.
     */
    public final MangaHistoryClearQuery deleteAllStatement;

    /**
     * Looks up one row by id and yields it as a ChapterItem, or null when nothing matches; the
     * returned Object is either the value or Kotlin's suspension marker, with the real result
     * delivered through the continuation.
     */
    @Override
    public final Object fetchItem(long id, kotlin.coroutines.Continuation<? super ChapterItem> continuation) {
        // The query comes from Room's pool sized for one argument and must be released exactly
        // once, which the finally below does.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM manga_history WHERE id = ?", 1);
        query.bindLong(1, id);
        // Lets Room cancel the running SQLite query when the calling coroutine is cancelled.
        CancellationSignal signal = new CancellationSignal();
        Callable<ChapterItem> callable = () -> {
            Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
            ChapterItem item = null;
            try {
                // Column positions are resolved by name once before any row is read;
                // getColumnIndexOrThrow throws if the table lacks any of these columns, so
                // renaming a column breaks this read immediately.
                int volumeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "volume");
                int numberIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "number");
                int branchIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "branchId");
                int teamLabelIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "teamLabel");
                int progressIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                int totalProgressIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "totalProgress");
                int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int imageUrlIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
                int slugUrlIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "slugUrl");
                int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
                int modelIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "model");
                int sourceIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "source");
                int contentIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
                int localVersionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "localVersion");
                int isFinishedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isFinished");
                int writeTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "writeTime");
                // Only the first row is read and any further rows are ignored; an empty cursor
                // leaves item null.
                if (cursor.moveToFirst()) {
                    // Nullable columns are checked with isNull first so an SQL NULL becomes Java
                    // null instead of a default value.
                    String volume = cursor.isNull(volumeIndex) ? null : cursor.getString(volumeIndex);
                    String number = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                    Long branchId = cursor.isNull(branchIdIndex) ? null : Long.valueOf(cursor.getLong(branchIdIndex));
                    String teamLabel = cursor.isNull(teamLabelIndex) ? null : cursor.getString(teamLabelIndex);
                    // progress, totalProgress, id, contentId and writeTime are read as primitives
                    // with no null check.
                    int progress = cursor.getInt(progressIndex);
                    int totalProgress = cursor.getInt(totalProgressIndex);
                    long itemId = cursor.getLong(idIndex);
                    String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                    String imageUrl = cursor.isNull(imageUrlIndex) ? null : cursor.getString(imageUrlIndex);
                    String slugUrl = cursor.isNull(slugUrlIndex) ? null : cursor.getString(slugUrlIndex);
                    String type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                    String model = cursor.isNull(modelIndex) ? null : cursor.getString(modelIndex);
                    String source = cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex);
                    long contentId = cursor.getLong(contentIdIndex);
                    // Kept boxed so a NULL localVersion stays null rather than turning into 0.
                    Integer localVersion = null;
                    if (!cursor.isNull(localVersionIndex)) {
                        localVersion = cursor.getInt(localVersionIndex);
                    }
                    // Booleans are stored as integers: 0 gives false and any other value, such as
                    // 1, gives true.
                    boolean isFinished = cursor.getInt(isFinishedIndex) != 0;
                    long writeTime = cursor.getLong(writeTimeIndex);
                    // Arguments follow ChapterItem's constructor order, which differs from the
                    // column order above: id through writeTime come first, then volume, number,
                    // branchId, teamLabel, progress and totalProgress.
                    item = new ChapterItem(itemId, name, imageUrl, slugUrl, type, model, source, contentId,
                            localVersion, isFinished, writeTime, volume, number, branchId, teamLabel, progress,
                            totalProgress);
                }
            } finally {
                // Runs even when mapping throws, so the cursor is closed and the pooled query goes
                // back for reuse.
                cursor.close();
                query.release();
            }
            return item;
        };
        // false runs the read outside a transaction; the signal ties cancellation of the
        // continuation to the SQLite query.
        return androidx.room.CoroutinesRoom.execute(this.database, false, signal, callable, continuation);
    }

    /**
     * Returns at most 15 unfinished rows for the given source, newest writeTime first, using
     * MangaHistoryCursorReader for the row mapping.
     */
    @Override
    public final Object execute(String source, kotlin.coroutines.Continuation continuation) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM manga_history where (source = ? and isFinished = 0) ORDER BY writeTime DESC LIMIT ?", 2);
        // A null source binds NULL, and since source = NULL is never true in SQL, no rows match in
        // that case.
        if (source == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, source);
        }
        // The limit is a bound parameter: with 20 matching rows stored, only the 15 with the
        // latest writeTime come back.
        query.bindLong(2, 15);
        CancellationSignal signal = new CancellationSignal();
        // Row mapping for this query happens in MangaHistoryCursorReader.
        MangaHistoryCursorReader callable = new MangaHistoryCursorReader(this, query);
        return androidx.room.CoroutinesRoom.execute(database, false, signal, callable, continuation);
    }

    /**
     * Returns every row for the source, finished or not, newest writeTime first; when nothing
     * matches the result is an empty list, not null.
     */
    @Override
    public final Object fetchList(String source, kotlin.coroutines.Continuation<? super List<ChapterItem>> continuation) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM manga_history where source = ? ORDER BY writeTime DESC", 1);
        // As in execute, binding NULL matches no rows, so a null source gives an empty list.
        if (source == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, source);
        }
        CancellationSignal signal = new CancellationSignal();
        Callable<List<ChapterItem>> callable = () -> {
            Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
            ArrayList<ChapterItem> list;
            try {
                int volumeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "volume");
                int numberIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "number");
                int branchIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "branchId");
                int teamLabelIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "teamLabel");
                int progressIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                int totalProgressIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "totalProgress");
                int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int imageUrlIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
                int slugUrlIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "slugUrl");
                int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
                int modelIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "model");
                int sourceIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "source");
                int contentIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
                int localVersionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "localVersion");
                int isFinishedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isFinished");
                int writeTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "writeTime");
                // Sized to the row count up front so adding rows never has to grow the list.
                list = new ArrayList<>(cursor.getCount());
                // moveToNext starts before the first row, so the loop visits each row once and
                // does not run at all on an empty cursor.
                while (cursor.moveToNext()) {
                    String volume = cursor.isNull(volumeIndex) ? null : cursor.getString(volumeIndex);
                    String number = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                    Long branchId = cursor.isNull(branchIdIndex) ? null : Long.valueOf(cursor.getLong(branchIdIndex));
                    String teamLabel = cursor.isNull(teamLabelIndex) ? null : cursor.getString(teamLabelIndex);
                    int progress = cursor.getInt(progressIndex);
                    int totalProgress = cursor.getInt(totalProgressIndex);
                    long itemId = cursor.getLong(idIndex);
                    String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                    String imageUrl = cursor.isNull(imageUrlIndex) ? null : cursor.getString(imageUrlIndex);
                    String slugUrl = cursor.isNull(slugUrlIndex) ? null : cursor.getString(slugUrlIndex);
                    String type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                    String model = cursor.isNull(modelIndex) ? null : cursor.getString(modelIndex);
                    // Named itemSource because a lambda body may not redeclare the enclosing
                    // parameter source.
                    String itemSource = cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex);
                    long contentId = cursor.getLong(contentIdIndex);
                    Integer localVersion = null;
                    if (!cursor.isNull(localVersionIndex)) {
                        localVersion = cursor.getInt(localVersionIndex);
                    }
                    boolean isFinished = cursor.getInt(isFinishedIndex) != 0;
                    long writeTime = cursor.getLong(writeTimeIndex);
                    list.add(new ChapterItem(itemId, name, imageUrl, slugUrl, type, model, itemSource, contentId,
                            localVersion, isFinished, writeTime, volume, number, branchId, teamLabel, progress,
                            totalProgress));
                }
            } finally {
                cursor.close();
                query.release();
            }
            return list;
        };
        return androidx.room.CoroutinesRoom.execute(this.database, false, signal, callable, continuation);
    }

    /**
     * Creates each adapter and statement against the same database; only those stored in fields
     * are reachable from the methods of this class.
     */
    public MangaHistoryDao(LibDatabase database) {
        this.database = database;
        insertAdapter = new MangaHistoryInsertAdapter(database);
        // Built for the database but not kept.
        new MangaHistoryDeleteAdapter(database);
        updateAdapter = new MangaHistoryUpdateAdapter(database);
        deleteByIdStatement = new MangaHistoryDeleteAllQuery(database);
        deleteAllStatement = new MangaHistoryClearQuery(database);
        new MangaHistoryInsertAdapter2(database);
        new MangaHistoryUpdateAdapter2(database);
    }

    /**
     * Executes deleteAllStatement once inside a transaction and completes with Unit.
     */
    @Override
    public final Object run(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        Callable<kotlin.Unit> callable = () -> {
            androidx.room.SharedSQLiteStatement statement = deleteAllStatement;
            androidx.room.RoomDatabase db = database;
            // acquire hands out Room's shared compiled statement; the outer finally returns it
            // through release even when the transaction fails.
            androidx.sqlite.db.SupportSQLiteStatement sqlStatement = statement.acquire();
            kotlin.Unit result;
            try {
                db.beginTransaction();
                try {
                    sqlStatement.executeUpdateDelete();
                    // Marking success before endTransaction commits the change; if
                    // executeUpdateDelete throws, this is skipped and endTransaction rolls back.
                    db.setTransactionSuccessful();
                    result = kotlin.Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            } finally {
                statement.release(sqlStatement);
            }
            return result;
        };
        // true makes Room dispatch the callable as a write transaction instead of a plain read.
        return androidx.room.CoroutinesRoom.execute(database, true, callable, continuation);
    }

    /**
     * Executes deleteByIdStatement with id bound to its only placeholder, inside a transaction
     * handled the same way as in run.
     */
    @Override
    public final Object delay(long id, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        Callable<kotlin.Unit> callable = () -> {
            androidx.room.SharedSQLiteStatement statement = deleteByIdStatement;
            androidx.room.RoomDatabase db = database;
            androidx.sqlite.db.SupportSQLiteStatement sqlStatement = statement.acquire();
            // The compiled statement is shared between calls, so each call binds its own id before
            // executing.
            sqlStatement.bindLong(1, id);
            kotlin.Unit result;
            try {
                db.beginTransaction();
                try {
                    sqlStatement.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    result = kotlin.Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            } finally {
                statement.release(sqlStatement);
            }
            return result;
        };
        return androidx.room.CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    /**
     * Hands this DAO and item to MappedLambda and runs it through Room's withTransaction, so
     * everything the block writes commits or rolls back together.
     */
    @Override
    public final Object send(ChapterItem item, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        MappedLambda block = new MappedLambda(this, 1, item);
        return androidx.room.RoomDatabaseKt.withTransaction(database, block, continuation);
    }
}
