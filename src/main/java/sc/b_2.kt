/*
 * Answers lookups by base class from five maps and reports their contents to a collector. Each
 * lookup tries an exact registration first and falls back to a provider function. Every map is
 * created empty, so as written each lookup returns null and q0 reports nothing.
 */
package sc

import app.codec.h_2
import app.json.u_2
import kotlin.reflect.KClass

internal class b_2 : android.support.v4.media.a_2() {
    val b: Map<KClass<*>, a_2> =
        emptyMap()
    val c: Map<KClass<*>, Map<KClass<*>, mc.b_2<*>>> = emptyMap()
    val d: Map<KClass<*>, (Nothing) -> h_2<*>?> = emptyMap()
    val e: Map<KClass<*>, Map<String, mc.b_2<*>>> = emptyMap()
    val f: Map<KClass<*>, (String) -> mc.a_2<*>?> = emptyMap()

    /**
     * Returns null unless value is an instance of baseClass; otherwise looks up value's runtime
     * class in c, then asks the d provider.
     */
    override fun <T : Any> u0(value: T, baseClass: KClass<in T>): h_2<T>? {
        if (!baseClass.java.isInstance(value)) return null
        val registered = c[baseClass]?.get(value::class) as? h_2<T>
        if (registered != null) return registered
        val provider = d[baseClass] as? (T) -> h_2<T>?
        return provider?.invoke(value)
    }

    /**
     * A null or unknown name falls through from e to the f provider, which receives the name
     * unchanged.
     */
    override fun t0(serializedClassName: String?, baseClass: KClass<*>): mc.a_2<*>? {
        val registered = e[baseClass]?.get(serializedClassName)
        if (registered != null) return registered
        val provider = f[baseClass] as? (String?) -> mc.a_2<*>?
        return provider?.invoke(serializedClassName)
    }

    override fun q0(collector: u_2) {
        b.forEach {
            when(it.value) {
                is a_2.a_3 -> collector.a(it.key)
                is a_2.b_2 -> collector.b(it.key, null)
            }
        }

        c.forEach { (baseClass, v) ->
            v.forEach { (actualClass, codec) ->
                collector.c(baseClass, actualClass, codec as mc.b_2<out Any?>)
            }
        }

        d.forEach { (baseClass, provider) ->
            collector.e(baseClass, provider as (Any) -> h_2<*>?)
        }

        f.forEach { (baseClass, provider) ->
            collector.d(baseClass, provider as (String?) -> mc.a_2<*>?)
        }
    }

    /**
     * Asks the b entry for kClass to build a result from the type-argument list; with no entry for
     * kClass the result is null.
     */
    override fun <T : Any> s0(
        kClass: KClass<T>,
        typeArgumentsSerializers: List<mc.b_2<*>>
    ): mc.b_2<T>? {
        val factory = b[kClass]
        val serializer = factory?.a(typeArgumentsSerializers)
        return serializer as? mc.b_2<T>
    }
}
