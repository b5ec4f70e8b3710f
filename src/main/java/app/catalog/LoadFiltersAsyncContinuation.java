/*
 * Continuation for CatalogViewModel.loadFiltersAsync. Its fields keep the view model, filters and
 * label between suspensions, and resuming re-enters that method with this object.
 */
package app.catalog;

import jb.Continuation;

import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.ui.catalog.media.CatalogViewModel", f = "CatalogViewModel.kt", l = {93, 98}, m = "loadFiltersAsync")
public final class LoadFiltersAsyncContinuation extends ContinuationImpl {
    public CatalogViewModel viewModel;
    public Object filters;
    public Object result;
    public int label;
    public final CatalogViewModel owner;

    public LoadFiltersAsyncContinuation(CatalogViewModel catalogViewModel, Continuation<? super LoadFiltersAsyncContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = catalogViewModel;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        // Sets the sign bit of label, the Kotlin coroutine flag telling loadFiltersAsync that it
        // is resuming from this object.
        this.label |= Integer.MIN_VALUE;
        return CatalogViewModel.loadFiltersAsync(this.owner, this);
    }
}
