/*
 * Wraps a MangaHistoryDao as a one-argument function that, given a coroutine Continuation, runs
 * MangaHistoryDaoCalls.clear on that DAO and returns its result.
 */
package app.data.dao;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

public final class MangaHistoryLambda implements Function1 {
    public final MangaHistoryDao dao;

    public MangaHistoryLambda(MangaHistoryDao mangaHistoryDao) {
        this.dao = mangaHistoryDao;
    }

	@Override
    public Object invoke(Object obj) {
        return MangaHistoryDaoCalls.clear(this.dao, (Continuation) obj);
    }
}
