/*
 * Serves as the continuation for ContentRoute.loadCatalog. It re-enters that method from
 * invokeSuspend after saving the resumed result, so each resume of the catalog load goes back
 * through loadCatalog.
 */
package app.routes;

import org.json.JSONException;

import app.errors.ToastException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.other.ContentRoute", f = "ContentRoute.kt", l = 310, m = "loadCatalog")
public final class LoadCatalogContinuation extends ContinuationImpl
{
    public String catalogKey;
    public int label;
    public int pageIndex;
    public Object result;
    public final ContentRoute route;
    
    public LoadCatalogContinuation(final ContentRoute route, final Continuation<? super LoadCatalogContinuation> continuation) {
        super((Continuation) continuation);
        this.route = route;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) throws JSONException, ToastException {
        this.result = result;
        // Setting the sign bit keeps the low bits, so a label of 2 becomes Integer.MIN_VALUE + 2
        // before loadCatalog is re-entered.
        this.label |= Integer.MIN_VALUE;
        return this.route.loadCatalog(0, null, null, null, this);
    }
}
