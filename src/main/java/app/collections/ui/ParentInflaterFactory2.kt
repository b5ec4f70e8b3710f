/*
 * Returns a LayoutInflater obtained from the parent's context, exposed to callers only as Any.
 */
package app.collections.ui

import android.view.LayoutInflater
import android.view.ViewGroup

public object ParentInflaterFactory2 : Function1<ViewGroup,Any> {
    override fun invoke(parent: ViewGroup): Any {
        return LayoutInflater.from(parent.context)
    }
}
