package app.data.dao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Runs ServerSync.syncUserStateWith's own body (clear user_state, reset its sequence) inside
 * AppDataDao's transaction.
 */
public final class SyncUserStateTask implements Function1 {
    public final AppDataDao dao;

    public SyncUserStateTask(AppDataDao dao) {
        this.dao = dao;
    }

    @Override
    public Object invoke(Object obj) {
        return ServerSync.syncUserState(this.dao, (Continuation) obj);
    }
}
