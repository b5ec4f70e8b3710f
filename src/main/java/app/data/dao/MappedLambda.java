/*
 * One Function1 type covering two captured calls, chosen by variant: 0 runs
 * ServerSync.syncImageServers with an AppDataDao and a list, and any other value runs
 * SyncRepository.sendOrDelay with a MangaHistoryDao and a ChapterItem; the invoke argument is the
 * coroutine Continuation.
 */
package app.data.dao;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

import media.ChapterItem;

import java.util.List;

public final class MappedLambda implements Function1 {
    public final int variant;
    public final Object target;
    public final Object argument;

    public MappedLambda(Object target, int variant, Object argument) {
        this.variant = variant;
        this.target = target;
        this.argument = argument;
    }
	
    public final Object invoke(Object obj) {
        // target and argument are cast for the chosen branch, so a variant that does not match
        // what was captured fails with ClassCastException.
        switch (this.variant) {
            case 0:
                AppDataDao appDataDao = (AppDataDao) this.target;
                List list = (List) this.argument;
                return ServerSync.syncImageServers(appDataDao, list, (Continuation) obj);
            default:
                MangaHistoryDao readingHistoryDao = (MangaHistoryDao) this.target;
                ChapterItem mangaHistoryDto = (ChapterItem) this.argument;
                return SyncRepository.sendOrDelay(readingHistoryDao, mangaHistoryDto, (Continuation) obj);
        }
    }
}
