/*
 * Defines entry kinds that map a list of type-argument mc.b_2 values to an mc.b_2 or null; a_3
 * ignores the list and returns null, and all a_3 instances are equal.
 */
package sc

internal abstract class a_2 {
    abstract fun a(typeArgumentsSerializers: List<mc.b_2<*>>): mc.b_2<*>?

    class a_3 : a_2() {
        override fun a(typeArgumentsSerializers: List<mc.b_2<*>>): mc.b_2<*>? {return null}
        override fun equals(other: Any?): Boolean {
            return when (other) {
                is a_3 -> true
                else -> false
            }
        }
        override fun hashCode(): Int {
            return a_3::class.hashCode()
        }
    }


    class b_2 : a_2()  {
        override fun a(typeArgumentsSerializers: List<mc.b_2<*>>): mc.b_2<*>? {
            throw NullPointerException()
        }
    }
}
