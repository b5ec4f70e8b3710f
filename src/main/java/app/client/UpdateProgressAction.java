/*
 * Suspend lambda that passes the stored progress to each AppManager progress listener, in list
 * order, and completes without suspending. invoke copies it through create onto the given
 * continuation and runs the copy with Unit.
 */
package app.client;

import cc.CoroutineScope;

import fb.ResultKt;
import fb.Unit;

import java.util.ArrayList;
import java.util.Iterator;

import jb.Continuation;

import kb.CoroutineSingletons;

import coroutines.DebugMetadata;
import coroutines.SuspendLambda;

import sb.Function2;

@DebugMetadata(c = "ru.zenvavo.client.AppManager$onUpdateProgress$2", f = "AppManager.kt", l = {}, m = "invokeSuspend")
public final class UpdateProgressAction extends SuspendLambda implements Function2 {
    public final AppManager manager;
    // Passed to every listener unchanged; for example, 0.5f reaches each one as 0.5f.
    public final float progress;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateProgressAction) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result input is rethrown before any listener is called.
        ResultKt.throwOnFailure(o);
        Iterator<AppManager.ProgressListener> iterator = ((ArrayList) manager.getListeners()).iterator();

        // A listener that throws stops the loop, so the listeners after it get no update.
        while (iterator.hasNext()) {
            AppManager.ProgressListener next = iterator.next();
            next.onProgress(progress);
        }

        return Unit.INSTANCE;
    }

    public UpdateProgressAction(AppManager manager, float progress, Continuation<? super UpdateProgressAction> continuation) {
        super(2, (Continuation) continuation);
        this.manager = manager;
        this.progress = progress;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Keeps manager and progress; the scope argument is not stored.
        return (Continuation<Unit>) (Continuation) new UpdateProgressAction(this.manager, this.progress, (Continuation) continuation);
    }
}
