/*
 * Ignores its argument and returns d, which is always null.
 */
package sc

internal class c_2 : Function1<List<mc.b_2<*>>, mc.b_2<Any>?> {
    val d: mc.b_2<Any>? = null

    override fun invoke(typeArgumentsSerializers: List<mc.b_2<*>>): mc.b_2<Any>? {
        return this.d
    }
}
