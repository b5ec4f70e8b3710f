/*
 * A holder setup step that does nothing, leaving the holder without listeners or a bind step.
 */
package app.ui.delegates

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

public object EmptyDelegateConfig : Function1<a9.a_2<*, *>, Unit> {

    public override operator fun invoke(
        p1: a9.a_2<*, *>,
    ) {}
}
