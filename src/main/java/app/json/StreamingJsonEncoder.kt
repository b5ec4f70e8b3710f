/*
 * Writes values as JSON text straight into a shared JsonWriter's buffer, with one encoder per
 * structure mode and all of them sharing that writer. J routes polymorphic values through a
 * concrete serializer and leaves the discriminator in pendingKey, which b_5 writes once the
 * structure opens. r0 writes the separator and, for object-like modes, the property name before
 * each element, and c closes the structure. Primitives check isKey so that map keys come out
 * quoted by n0, which escapes strings directly in the buffer's array.
 */
package app.json

import androidx.fragment.app.t0_2

import com.google.android.gms.internal.measurement.m4_2

import libapp.serialization.ConfigHolder
import libapp.serialization.Encodable

import app.codec.Encoder
import reflect.EnumDescriptor
import app.reflect.FunctionDescriptor
import reflect.PolymorphicKind
import reflect.PrimitiveKind
import reflect.SerialKind

import shared.ReaderItem

import app.packages.Converters

import errors.JsonUtils

import images.ImageLoader

import modes.WriteMode

class StreamingJsonEncoder(
    private val writer: JsonWriter,
    private val json: ConfigHolder,
    private val mode: Int,
    private val modeReuseCache: Array<Encodable?>?
) : android.support.v4.media.a_2(), Encodable {
    private val configuration = json.options
    private val serializersModule = json.mediaHelper

    private var isKey = false
    private var pendingKey: String? = null

    /**
     * Starts in mode 1; a TreeJsonWriter wraps the output only when the polymorphic option is set,
     * otherwise a plain JsonWriter is used.
     */
    constructor(output: BookmarkViewModel, json: ConfigHolder, modeReuseCache: Array<Encodable?>?) : this(
        if (json.options.polymorphic) TreeJsonWriter(
            output,
            json
        ) else JsonWriter(output),
        json,
        1,
        modeReuseCache
    )

    init {
        // Ensure that the encoders for the corresponding mode are upgraded to this instance
        modeReuseCache?.let {
            // Mode numbers start at 1, so this encoder is stored in slot mode - 1 of the shared
            // cache.
            val i = mode - 1
            val cache = modeReuseCache[i]
            if (cache == null && cache == this)
                return@let

            modeReuseCache[i] = this
        }
    }

    /**
     * Serializers that are not ReaderItem write directly, as does every serializer when
     * useArrayPolymorphism is set. Otherwise the discriminator comes from the declared serializer,
     * the concrete serializer is chosen for the value, and enum, primitive or polymorphic kinds
     * fail with error. pendingKey is then consumed by b_5 when the concrete serializer opens its
     * structure.
     */
    override fun <T> J(serializer: Encoder<in T>, value: T) {
        if (serializer !is ReaderItem || json.options.useArrayPolymorphism) {
            serializer.write(this, value)
            return
        }

        val polyDiscriminator = Converters.discriminatorFor(serializer.descriptor, json)
        val actualSerializer =
            ImageLoader.selectSerializer(
                serializer,
                this,
                value as Any
            )

        val kind = actualSerializer.descriptor.kind
        if (kind is SerialKind.EnumKind) {
            error("Enums cannot be serialized polymorphically with 'type' parameter. You can use 'JsonBuilder.useArrayPolymorphism' instead")
        }
        if (kind is PrimitiveKind) {
            error("Primitives cannot be serialized polymorphically with 'type' parameter. You can use 'JsonBuilder.useArrayPolymorphism' instead")
        }
        if (kind is PolymorphicKind) {
            error("Actual serializer for polymorphic cannot be polymorphic itself")
        }
        pendingKey = polyDiscriminator
        actualSerializer.write(this, value)
    }


    override fun b_5(descriptor: FunctionDescriptor): Encodable {
        val newMode = m4_2.v(descriptor, json)
        // Encode open tokens
        t0_2.b(newMode).let {
            if (it != '\u0000') {
                writer.writeChar(it)
                writer.enable()
            }
        }
        // Write the pending class discriminator
        pendingKey?.let {
            writer.disable()
            n0(it)
            writer.writeChar(':')
            writer.beginScope()
            n0(descriptor.name)
            pendingKey = null
        }

        // The same mode reuses this encoder; otherwise the cached encoder at
        // WriteMode.indexOf(newMode) is used, or a new one sharing this writer and cache.
        if (mode == newMode) return this
        return modeReuseCache?.get(WriteMode.indexOf(newMode))
            ?: StreamingJsonEncoder(writer, json, newMode, modeReuseCache)
    }

    override fun c(descriptor: FunctionDescriptor) {
        if (t0_2.c(mode) != '\u0000') {
            writer.endScope()
            writer.disable()
            writer.writeChar(t0_2.c(mode))
        }
    }


    override fun n(value: Boolean) {
        // As a map key the value goes through n0 and is quoted, e.g. true becomes "true";
        // otherwise it is appended bare.
        if (isKey) n0(value.toString())
        else
            writer.buffer.append(value.toString())
    }

    override fun m(value: Byte) {
        // Byte, Short and Int are widened to Long first, which leaves the digits unchanged.
        if (isKey) n0(value.toString())
        else
            writer.buffer.append(value.toLong().toString())
    }

    override fun k(value: Short) {
        if (isKey) n0(value.toString())
        else writer.buffer.append(value.toLong().toString())
    }

    override fun c0(value: Int) {
        if (isKey) n0(value.toString())
        else writer.buffer.append(value.toLong().toString())
    }

    override fun f0(value: Long) {
        if (isKey) n0(value.toString())
        else writer.buffer.append(value.toString())
    }


    override fun q(value: Float) {
        // The value is appended before the check, so the thrown message already contains it, e.g.
        // NaN, and the buffer keeps it.
        if (isKey) n0(value.toString()) else writer.buffer.append(value.toString())

        if (!configuration.allowSpecialFloatingPointValues && (value.isInfinite() || value.isNaN())) {
            throw JsonUtils.invalidFloatingPoint(value, writer.buffer.toString())
        }
    }

    override fun j(value: Double) {
        if (isKey) n0(value.toString()) else writer.buffer.append(value.toString())
        if (!configuration.allowSpecialFloatingPointValues && (value.isInfinite() || value.isNaN())) {
            throw JsonUtils.invalidFloatingPoint(value, writer.buffer.toString())
        }
    }

    /**
     * A Char is written as a one-char JSON string.
     */
    override fun B(value: Char) = n0(value.toString())

    /**
     * Writes a quoted, escaped string by copying it straight into the buffer's array and then
     * scanning the copy; if no char needs escaping, only the closing quote is added.
     */
    override fun n0(value: String) {
        val buffer = writer.buffer
        // Reserve room for the string and its two quotes
        buffer.ensureCapacity(buffer.size, value.length + 2)
        val array = buffer.array
        val size = buffer.size
        val start = size + 1
        array[size] = '"'
        val length = value.length
        value.toCharArray(array, start, 0, length)
        val end = length + start
        var index = start
        // Example at size 0 with "ab": the quote goes at 0 and the chars at 1 and 2, end is 3, the
        // closing quote goes at 3 and size becomes 4.
        while (index < end) {
            val ch = array[index].code
            if (ch >= JsonEscape.escapeKinds.size || JsonEscape.escapeKinds[ch] == 0.toByte()) {
                index++
                continue
            }
            // A character needs escaping: rewrite the rest of the string one char at a time
            var position = index
            // Rewriting reads from value, not from the array, because escapes lengthen the output
            // and overwrite the raw copy ahead of them. Example "a\nb" at size 0: '\n' is found at
            // 2, so '\\' and 'n' go to 2 and 3, 'b' to 4 and the quote to 5, giving size 6 when
            // ensureCapacity returns the index passed to it.
            for (charIndex in index - start until value.length) {
                val target = buffer.ensureCapacity(position, 2)
                val c = value[charIndex]
                if (c.code < JsonEscape.escapeKinds.size) {
                    val kind = JsonEscape.escapeKinds[c.code]
                    if (kind == 0.toByte()) {
                        position = target + 1
                        buffer.array[target] = c
                    } else {
                        if (kind == 1.toByte()) {
                            val escaped = JsonEscape.escapes[c.code]!!
                            val escapedStart = buffer.ensureCapacity(target, escaped.length)
                            escaped.toCharArray(buffer.array, escapedStart, 0, escaped.length)
                            position = escaped.length + escapedStart
                        } else {
                            buffer.array[target] = '\\'
                            buffer.array[target + 1] = kind.toInt().toChar()
                            position = target + 2
                        }
                        buffer.size = position
                    }
                } else {
                    position = target + 1
                    buffer.array[target] = c
                }
            }
            val quoteIndex = buffer.ensureCapacity(position, 1)
            buffer.array[quoteIndex] = '"'
            buffer.size = quoteIndex + 1
            return
        }
        array[end] = '"'
        buffer.size = end + 1
    }

    override fun i0(enumDescriptor: EnumDescriptor, index: Int) {
        // Writes the name of the enum element at index as a JSON string.
        n0(enumDescriptor.elementNames[index])
    }

    override fun g() {
        // Appends the bare null literal, unquoted.
        writer.buffer.append("null")
    }

    override fun a(): android.support.v4.media.a_2 = serializersModule

    override fun r0(
        descriptor: FunctionDescriptor,
        index: Int
    ) {
        // Separators depend on the structure kind this encoder writes
        when (WriteMode.indexOf(mode)) {
            // A comma precedes every element except the first, which follows the enable call made
            // by b_5.
            1 -> {
                if (!writer.enabled) writer.writeChar(',')
                writer.disable()
            }
            2 -> {
                // Even indices are keys, odd indices are values
                if (!writer.enabled) {
                    // For indices 0, 1, 2, 3 this writes nothing, ':', ',', ':' to give
                    // k0:v0,k1:v1; isKey is true at even indices, so keys are quoted.
                    if (index % 2 == 0) {
                        writer.writeChar(',')
                        writer.disable()
                    } else {
                        writer.writeChar(':')
                        writer.beginScope()
                    }
                    isKey = index % 2 == 0
                } else {
                    isKey = true
                    writer.disable()
                }
            }
            3 -> {
                // Index 0 is written as a key with no separator and index 1 follows a comma as a
                // value; later indices get no separator.
                if (index == 0) {
                    isKey = true
                }
                if (index == 1) {
                    writer.writeChar(',')
                    writer.beginScope()
                    isKey = false
                }
            }
            else -> {
                // Any other mode writes a comma unless this is the first element, then the quoted
                // parameter name and a colon before the value.
                if (!writer.enabled) writer.writeChar(',')
                writer.disable()
                n0(descriptor.getParameterName(index))
                writer.writeChar(':')
                writer.beginScope()
            }
        }
    }

}
