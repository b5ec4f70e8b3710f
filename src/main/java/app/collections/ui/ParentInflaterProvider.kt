/*
 * Gives a LayoutInflater from the parent view's context, typed for callers only as Any.
 */
package app.collections.ui

import android.view.LayoutInflater
import android.view.ViewGroup

public object ParentInflaterProvider : Function1<ViewGroup,Any>{
    override fun invoke(parent: ViewGroup): Any {
        return LayoutInflater.from(parent.context)
    }
}
