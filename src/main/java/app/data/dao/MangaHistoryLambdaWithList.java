package app.data.dao;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * Deferred updateAll of the captured list through the dao. The Continuation arrives as invoke's
 * argument.
 */
public final class MangaHistoryLambdaWithList implements Function1 {
    public final MangaHistoryDao dao;
    public final List items;

    public MangaHistoryLambdaWithList(MangaHistoryDao mangaHistoryDao, List list) {
        this.dao = mangaHistoryDao;
        this.items = list;
    }

	@Override
    public Object invoke(Object obj) {
        return MangaHistoryDaoCalls.updateAll(this.dao, this.items, (Continuation) obj);
    }
}
