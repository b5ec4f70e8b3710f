package app.ui.delegates

/**
 * Leaves the holder unchanged; invoking it has no effect.
 */
public object EmptyDelegateConfig : Function1<a9.a_2<*, *>, Unit> {

    public override operator fun invoke(
        p1: a9.a_2<*, *>,
    ) {}
}
