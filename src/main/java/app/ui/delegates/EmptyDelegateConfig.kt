package app.ui.delegates

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

/**
 * Leaves the holder unchanged; invoking it has no effect.
 */
public object EmptyDelegateConfig : Function1<AdapterDelegateViewBindingViewHolder<*, *>, Unit> {

    public override operator fun invoke(
        p1: AdapterDelegateViewBindingViewHolder<*, *>,
    ) {}
}
