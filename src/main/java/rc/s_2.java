package rc;

import java.util.LinkedHashMap;

@kotlin.coroutines.jvm.internal.DebugMetadata(
    f = "JsonTreeReader.kt",
    l = {23},
    m = "readObject",
    c = "kotlinx.serialization.json.internal.JsonTreeReader"
)
	public final class s_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
	public final t_2 g;
	public t_2 c;
	public String e;
	public LinkedHashMap d;
	public fb.b_2 b;
	public Object f;
	public int h;

	public s_2(final t_2 owner, kotlin.coroutines.Continuation<? super s_2> completion) {
		super((kotlin.coroutines.Continuation) completion);
		this.g = owner;
	}

	@Override
	public final Object invokeSuspend(final Object result) {
		this.f = result;
		// Keeps the resumed result and sets the sign bit of h before re-entering t_2.a with this
		// same frame.
		this.h |= Integer.MIN_VALUE;
		return t_2.a(this.g, null, this);
	}
}
