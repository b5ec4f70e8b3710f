package app.data.dao;

import java.util.concurrent.Callable;

import kotlin.Unit;
import media.ChapterItem;
import t1.RoomDatabase;

/**
 * Passes the ChapterItem to updateAdapter.f of MangaHistoryDao inside a transaction. p() is
 * reached only if f returns normally.
 */
public final class ImageServerDeleteCallable implements Callable {
    public final MangaHistoryDao dao;
    public final ChapterItem item;

    public ImageServerDeleteCallable(MangaHistoryDao mangaHistoryDao, ChapterItem chapterItem) {
        this.dao = mangaHistoryDao;
        this.item = chapterItem;
    }

    @Override
    public final Object call() {
        MangaHistoryDao mangaHistoryDao = this.dao;
        RoomDatabase database = mangaHistoryDao.database;
        // c(), p() and k() begin, mark successful and end the transaction
        database.c();
        try {
            mangaHistoryDao.updateAdapter.f(this.item);
            database.p();
            return Unit.INSTANCE;
        } finally {
            database.k();
        }
    }
}
