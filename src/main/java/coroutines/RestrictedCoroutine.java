package coroutines;

public abstract class RestrictedCoroutine extends lb.a_2 {
    public RestrictedCoroutine(jb.d_2<Object> continuation) {
        super(continuation);
        // A null continuation is accepted; any other must already carry the fixed context returned
        // by getContext.
        if (continuation != null && continuation.getContext() != jb.g_2.b) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }

    /**
     * Always the same context, whatever the continuation carried.
     */
    @Override
    public final jb.f getContext() {
        return jb.g_2.b;
    }
}
