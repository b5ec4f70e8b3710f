/*
 * Captures an AppDataDao and a list so that, when invoked with a coroutine Continuation, it calls
 * ServerSync.syncServerTimes with them and returns whatever that call returns.
 */
package app.data.dao;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class MangaHistoryLambdaWithList implements Function1 {
    public final AppDataDao dao;
    public final List items;

    public MangaHistoryLambdaWithList(AppDataDao mangaHistoryDao, List list) {
        this.dao = mangaHistoryDao;
        this.items = list;
    }

	@Override
    public Object invoke(Object obj) {
        return ServerSync.syncServerTimes(this.dao, this.items, (Continuation) obj);
    }
}
