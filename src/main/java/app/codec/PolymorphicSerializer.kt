/*
 * Supplies kotlinx.serialization with a polymorphic serializer for baseClass whose descriptor
 * lists a type string followed by a contextual value. Subclass lookup and encoding come from
 * AbstractPolymorphicSerializer, so this class only provides the base class, the descriptor and
 * its text form.
 */
package app.codec

import kotlin.reflect.KClass
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import app.reflect.b_2

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
class PolymorphicSerializer<T : Any>(
    override val baseClass: KClass<T>
) : AbstractPolymorphicSerializer<T>() {
    private val module: List<Annotation> = emptyList()
    /**
     * PUBLICATION lets several threads build the descriptor at the same time, but only the first
     * finished value is kept and returned to all of them.
     */
    private val lazyDescriptor = lazy(LazyThreadSafetyMode.PUBLICATION) {
        b_2(
            buildSerialDescriptor("kotlinx.serialization.Polymorphic", PolymorphicKind.OPEN) {
                element("type", String.serializer().descriptor)
                // The inner name embeds the simple class name, so a base class Shape gives
                // kotlinx.serialization.Polymorphic<Shape>.
                element(
                    "value",
                    buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic<${baseClass.simpleName}>",
                        SerialKind.CONTEXTUAL
                    )
                )
                // The list is empty, so the descriptor carries no annotations.
                annotations = module
            },
            baseClass
        )
    }
    override val descriptor: SerialDescriptor by lazyDescriptor

    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
