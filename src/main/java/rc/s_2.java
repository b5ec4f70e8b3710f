/*
 * Holds a suspended t_2.a call's locals in c, e, d and b; invokeSuspend stores the result in f,
 * sets h's sign bit, and re-enters t_2.a with itself.
 */
package rc;

import java.util.LinkedHashMap;

@lb.e_2(
    f = "JsonTreeReader.kt",
    l = {23},
    m = "readObject",
    c = "kotlinx.serialization.json.internal.JsonTreeReader"
)
	public final class s_2 extends lb.c_2 {
	public final t_2 g;
	public t_2 c;
	public String e;
	public LinkedHashMap d;
	public fb.b_2 b;
	public Object f;
	public int h;

	public s_2(final t_2 owner, jb.d_2<? super s_2> completion) {
		super((jb.d_2) completion);
		this.g = owner;
	}

	@Override
	public final Object invokeSuspend(final Object result) {
		this.f = result;
		this.h |= Integer.MIN_VALUE;
		return t_2.a(this.g, null, this);
	}
}
