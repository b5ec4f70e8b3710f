/*
 * Supplies a LayoutInflater built from the parent's context, so inflated rows use that context's
 * theme.
 */
package app.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

public object HistoryParentInflater : Function1<ViewGroup, LayoutInflater> {

    public override operator fun invoke(
        p1: ViewGroup,
    ): LayoutInflater = LayoutInflater.from(p1.context)
}
