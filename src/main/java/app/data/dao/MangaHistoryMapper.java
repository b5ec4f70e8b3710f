/*
 * Captures a FilterRepository and two lists and, when invoked with a coroutine Continuation,
 * passes them to SyncTask.syncItems, returning its result.
 */
package app.data.dao;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class MangaHistoryMapper implements Function1 {
    public final FilterRepository holder;
    public final List items;
    public final List extras;

    /**
     * The lists are stored as List but cast back to ArrayList in invoke; the casts hold because
     * this constructor takes only ArrayList.
     */
    public MangaHistoryMapper(FilterRepository filterRepository, ArrayList list, ArrayList list2) {
        this.holder = filterRepository;
        this.items = list;
        this.extras = list2;
    }

	@Override
    public Object invoke(Object obj) {
        return SyncTask.syncItems(this.holder, (ArrayList) this.items, (ArrayList) this.extras, (Continuation) obj);
    }
}
