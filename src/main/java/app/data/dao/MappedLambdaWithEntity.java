/*
 * Function1 that dispatches on variant: 0 passes an AppDataDao and an ArrayList to
 * ServerSync.syncServerEntries, and any other value passes a SearchHistoryDao and a
 * SearchHistoryEntity to SearchHistoryTrimmer.insertTrimmed, each with the invoke argument as the
 * Continuation.
 */
package app.data.dao;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

import java.util.List;

import ru.zenvavo.database.entities.SearchHistoryEntity;

public final class MappedLambdaWithEntity implements Function1 {
    public final int variant;
    public final Object target;
    public final Object argument;

    public MappedLambdaWithEntity(Object target, int variant, Object argument) {
        this.variant = variant;
        this.target = target;
        this.argument = argument;
    }

    public final Object invoke(Object obj) {
        // The casts rely on the constructor's target and argument matching the variant; a mismatch
        // throws ClassCastException at invoke.
        switch (this.variant) {
            case 0:
                AppDataDao appDataDao = (AppDataDao) this.target;
                java.util.ArrayList list = (java.util.ArrayList) this.argument;
                return ServerSync.syncServerEntries(appDataDao, list, (Continuation) obj);
            default:
                return SearchHistoryTrimmer.insertTrimmed((SearchHistoryDao) this.target, (SearchHistoryEntity) this.argument, (Continuation) obj);
        }
    }
}
