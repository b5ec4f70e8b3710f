/*
 * Suspend lambda that calls selectDefaultFilter on its MediaListViewModel when run in a coroutine,
 * and finishes without suspending. invoke uses create to build a fresh copy bound to the given
 * continuation, then runs that copy with Unit as its input.
 */
package app.catalog;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "ru.zenvavo.ui.catalog.media.MediaListViewModel$initMediaTypeImpl$2", f = "MediaListViewModel.kt", l = {}, m = "invokeSuspend")
public final class InitMediaTypeContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaListViewModel viewModel;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InitMediaTypeContinuation) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in is a failed Result, so selectDefaultFilter is never
        // reached on failure.
        ResultKt.throwOnFailure(o);
        this.viewModel.selectDefaultFilter();
        return Unit.INSTANCE;
    }

    public InitMediaTypeContinuation(MediaListViewModel mediaListViewModel, Continuation<? super InitMediaTypeContinuation> continuation) {
        // Arity 2 matches Function2, whose two arguments are the scope and the continuation.
        super(2, (Continuation) continuation);
        this.viewModel = mediaListViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new InitMediaTypeContinuation(this.viewModel, (Continuation) continuation);
    }
}
