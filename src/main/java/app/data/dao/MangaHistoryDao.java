package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import media.ChapterItem;
import app.history.HistoryLoadContinuation;
import ru.zenvavo.database.LibDatabase;

/**
 * Room access to the manga_history table.
 */
public final class MangaHistoryDao extends SyncRepository {
    public final t1.o_2 database;
    public final HistoryInsertAdapter insertAdapter;
    public final HistoryUpdateAdapter updateAdapter;
    public final DeleteHistoryByIdStatement deleteByIdStatement;
    public final DeleteAllHistoryStatement deleteAllStatement;

    /**
     * Loads one history row by id. Only the first row is mapped, and the result is null when
     * nothing matches.
     */
    @Override
    public final Object fetchItem(long id, kotlin.coroutines.Continuation<? super ChapterItem> continuation) {
        t1.s_2 query = t1.s_2.c(1, "SELECT * FROM manga_history WHERE id = ?");
        query.m(1, id);
        CancellationSignal signal = new CancellationSignal();
        Callable<ChapterItem> callable = () -> {
            Cursor cursor = v1.b_2.b(database, query, false);
            ChapterItem item = null;
            try {
                // Column indexes are looked up by name once, before reading, so the mapping does
                // not depend on the column order SELECT * returns.
                int volumeIndex = v1.a_2.a(cursor, "volume");
                int numberIndex = v1.a_2.a(cursor, "number");
                int branchIdIndex = v1.a_2.a(cursor, "branchId");
                int teamLabelIndex = v1.a_2.a(cursor, "teamLabel");
                int progressIndex = v1.a_2.a(cursor, "progress");
                int totalProgressIndex = v1.a_2.a(cursor, "totalProgress");
                int idIndex = v1.a_2.a(cursor, "id");
                int nameIndex = v1.a_2.a(cursor, "name");
                int imageUrlIndex = v1.a_2.a(cursor, "imageUrl");
                int slugUrlIndex = v1.a_2.a(cursor, "slugUrl");
                int typeIndex = v1.a_2.a(cursor, "type");
                int modelIndex = v1.a_2.a(cursor, "model");
                int sourceIndex = v1.a_2.a(cursor, "source");
                int contentIdIndex = v1.a_2.a(cursor, "contentId");
                int localVersionIndex = v1.a_2.a(cursor, "localVersion");
                int isFinishedIndex = v1.a_2.a(cursor, "isFinished");
                int writeTimeIndex = v1.a_2.a(cursor, "writeTime");
                if (cursor.moveToFirst()) {
                    String volume = cursor.isNull(volumeIndex) ? null : cursor.getString(volumeIndex);
                    String number = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                    Long branchId = cursor.isNull(branchIdIndex) ? null : Long.valueOf(cursor.getLong(branchIdIndex));
                    String teamLabel = cursor.isNull(teamLabelIndex) ? null : cursor.getString(teamLabelIndex);
                    // Unlike the optional columns, these are read without a null check.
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
                    // A NULL localVersion stays null rather than 0, so callers can tell "no local
                    // version" from version 0.
                    Integer localVersion = null;
                    if (!cursor.isNull(localVersionIndex)) {
                        localVersion = cursor.getInt(localVersionIndex);
                    }
                    // isFinished is stored as an integer; any nonzero value counts as finished.
                    boolean isFinished = cursor.getInt(isFinishedIndex) != 0;
                    long writeTime = cursor.getLong(writeTimeIndex);
                    // The argument order is not the column order: the entry fields come first and
                    // the chapter fields (volume to totalProgress) come last. Keep it in step with
                    // ChapterItem's constructor.
                    item = new ChapterItem(itemId, name, imageUrl, slugUrl, type, model, source, contentId,
                            localVersion, isFinished, writeTime, volume, number, branchId, teamLabel, progress,
                            totalProgress);
                }
            } finally {
                // Closed in finally so the cursor is released even if building the item throws.
                cursor.close();
                query.d();
            }
            return item;
        };
        return t1.e_2.h(this.database, false, signal, callable, continuation);
    }

    /**
     * Loads up to 15 unfinished entries for one source, newest writeTime first. A null source
     * binds SQL NULL, which "source = ?" never matches, so the result is then empty.
     */
    @Override
    public final Object execute(String source, HistoryLoadContinuation continuation) {
        t1.s_2 query = t1.s_2.c(2,
                "SELECT * FROM manga_history where (source = ? and isFinished = 0) ORDER BY writeTime DESC LIMIT ?");
        if (source == null) {
            query.c0(1);
        } else {
            query.i(1, source);
        }
        // The second parameter is the LIMIT, so at most 15 rows come back.
        query.m(2, 15);
        CancellationSignal signal = new CancellationSignal();
        // Row mapping for this query happens in RecentHistoryCallable.
        RecentHistoryCallable callable = new RecentHistoryCallable(this, query);
        return t1.e_2.h(database, false, signal, callable, continuation);
    }

    /**
     * Loads every entry for a source, finished or not, newest first, with no limit. A null source
     * matches no rows here either.
     */
    @Override
    public final Object fetchList(String source, kotlin.coroutines.Continuation<? super List<ChapterItem>> continuation) {
        t1.s_2 query = t1.s_2.c(1, "SELECT * FROM manga_history where source = ? ORDER BY writeTime DESC");
        if (source == null) {
            query.c0(1);
        } else {
            query.i(1, source);
        }
        CancellationSignal signal = new CancellationSignal();
        Callable<List<ChapterItem>> callable = () -> {
            Cursor cursor = v1.b_2.b(database, query, false);
            ArrayList<ChapterItem> list;
            try {
                int volumeIndex = v1.a_2.a(cursor, "volume");
                int numberIndex = v1.a_2.a(cursor, "number");
                int branchIdIndex = v1.a_2.a(cursor, "branchId");
                int teamLabelIndex = v1.a_2.a(cursor, "teamLabel");
                int progressIndex = v1.a_2.a(cursor, "progress");
                int totalProgressIndex = v1.a_2.a(cursor, "totalProgress");
                int idIndex = v1.a_2.a(cursor, "id");
                int nameIndex = v1.a_2.a(cursor, "name");
                int imageUrlIndex = v1.a_2.a(cursor, "imageUrl");
                int slugUrlIndex = v1.a_2.a(cursor, "slugUrl");
                int typeIndex = v1.a_2.a(cursor, "type");
                int modelIndex = v1.a_2.a(cursor, "model");
                int sourceIndex = v1.a_2.a(cursor, "source");
                int contentIdIndex = v1.a_2.a(cursor, "contentId");
                int localVersionIndex = v1.a_2.a(cursor, "localVersion");
                int isFinishedIndex = v1.a_2.a(cursor, "isFinished");
                int writeTimeIndex = v1.a_2.a(cursor, "writeTime");
                // Presized to the row count. An empty cursor gives an empty list, never null.
                list = new ArrayList<>(cursor.getCount());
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
                    // parameter "source".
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
                query.d();
            }
            return list;
        };
        return t1.e_2.h(this.database, false, signal, callable, continuation);
    }

    /**
     * Of the objects built here, only the insert and update adapters and the two delete statements
     * are kept as fields.
     */
    public MangaHistoryDao(LibDatabase database) {
        this.database = database;
        insertAdapter = new HistoryInsertAdapter(database);
        // Built for the database but not kept.
        new HistoryDeleteAdapter(database);
        updateAdapter = new HistoryUpdateAdapter(database);
        deleteByIdStatement = new DeleteHistoryByIdStatement(database);
        deleteAllStatement = new DeleteAllHistoryStatement(database);
        new HistoryStatement(database);
        new HistoryAdapter(database);
    }

    /**
     * Deletes every row of manga_history.
     */
    @Override
    public final Object run(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        Callable<kotlin.Unit> callable = () -> {
            // The statement obtained here is always handed to statement.d in the outer finally,
            // after the inner finally has run, whether or not execution succeeds.
            t1.u_2 statement = deleteAllStatement;
            t1.o_2 db = database;
            x1.f sqlStatement = statement.a();
            kotlin.Unit result;
            try {
                db.c();
                try {
                    sqlStatement.z();
                    db.p();
                    result = kotlin.Unit.INSTANCE;
                } finally {
                    db.k();
                }
            } finally {
                statement.d(sqlStatement);
            }
            return result;
        };
        return t1.e_2.g(database, callable, continuation);
    }

    /**
     * Deletes the history row with the given id. The id is bound before the statement runs.
     */
    @Override
    public final Object delay(long id, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        Callable<kotlin.Unit> callable = () -> {
            t1.u_2 statement = deleteByIdStatement;
            t1.o_2 db = database;
            x1.f sqlStatement = statement.a();
            // The id fills the statement's only placeholder.
            sqlStatement.m(1, id);
            kotlin.Unit result;
            try {
                db.c();
                try {
                    sqlStatement.z();
                    db.p();
                    result = kotlin.Unit.INSTANCE;
                } finally {
                    db.k();
                }
            } finally {
                statement.d(sqlStatement);
            }
            return result;
        };
        return t1.e_2.g(this.database, callable, continuation);
    }

    @Override
    public final Object send(ChapterItem item, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        // The item is written inside a DaoTransactionBlock, not as a single statement.
        DaoTransactionBlock block = new DaoTransactionBlock(this, 1, item);
        return t1.q.a(database, block, continuation);
    }
}
