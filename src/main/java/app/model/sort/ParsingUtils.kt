/*
 * Holds small shared helpers: string and StringBuilder concatenation, a map copy, number-to-name
 * mappings for several sets of int codes, and the reverse mapping for toast names. It also
 * implements ParsingErrorLogger, so it can be passed wherever the JSON parser expects a logger,
 * and forwards both kinds of parse errors to ErrorReporter.
 */
package app.model.sort

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemLabelBinding
import com.yandex.div.internal.parser.JsonParser
import com.yandex.div.internal.parser.NUMBER_TO_INT
import com.yandex.div.json.ParsingEnvironment
import com.yandex.div.json.ParsingErrorLogger
import java.util.Collections
import logging.ErrorReporter
import org.conscrypt.OpenSSLProvider
import org.json.JSONObject

object ParsingUtils : ParsingErrorLogger {
    fun readValue(
        name: String,
        type: String,
        json: JSONObject,
        key: String,
        env: ParsingEnvironment,
        envKey: String,
        parentJson: JSONObject,
        parentKey: String,
        parentEnv: ParsingEnvironment,
        resultType: String
    ): Any {
        // The value is read from parentJson under parentKey, with env's logger and parentEnv as
        // the parsing environment.
        val o: Any = JsonParser.read(parentJson, parentKey, env.logger, parentEnv)
        return o
    }

    /**
     * For example, ("page ", 5) returns "page 5".
     */
    fun appendInt(text: String, value: Int): String {
        return StringBuilder(text).append(value).toString()
    }

    /**
     * For example, ("size ", 3, "x", 4) returns "size 3x4".
     */
    fun appendIntPair(text: String, first: Int, suffix: String, second: Int): String {
        return StringBuilder(text).append(first).append(suffix).append(second).toString()
    }

    fun concatStrings(a: String, b: String): String {
        return a + b
    }

    /**
     * Writes into the caller's builder, so the returned string also holds whatever the builder
     * already contained.
     */
    fun appendBoth(builder: StringBuilder, first: String, second: String): String {
        builder.append(first)
        builder.append(second)
        return builder.toString()
    }

    /**
     * Returns the builder rather than a String, so callers can keep appending.
     */
    fun buildWithInt(text: String, value: Int, suffix: String): StringBuilder {
        return StringBuilder(text).append(value).append(suffix)
    }

    fun buildStrings(text: String, a: String, b: String): StringBuilder {
        return StringBuilder(text).append(a).append(b)
    }

    fun putProviderEntries(
        provider: OpenSSLProvider,
        key1: String,
        value1: String,
        key2: String,
        value2: String
    ): StringBuilder {
        // OpenSSLProvider is a java.security.Provider, so these puts register two properties on
        // it. The returned builder is new and empty, unrelated to the entries.
        provider.put(key1, value1)
        provider.put(key2, value2)
        return StringBuilder()
    }

    fun unmodifiableCopy(map: HashMap<Any?, Any?>): Map<Any?, Any?> {
        // Copies first, so later changes to map do not show through. Any write to the result
        // throws UnsupportedOperationException.
        return Collections.unmodifiableMap(HashMap(map))
    }

    /**
     * Returns the NUMBER_TO_INT converter whatever the arguments are.
     */
    fun getNumberToIntConverter(
        name: String,
        type: String,
        json: JSONObject,
        key: String,
        env: ParsingEnvironment,
        envKey: String
    ) = NUMBER_TO_INT

    fun inflateBinding(
        inflater: LayoutInflater,
        name: String,
        group: ViewGroup,
        groupName: String,
        layoutInflater: LayoutInflater,
        layoutGroup: ViewGroup
    ): ItemLabelBinding {
        // Inflates with layoutInflater into layoutGroup.
        return ItemLabelBinding.inflate(layoutInflater, layoutGroup)
    }

    fun appendChained(builder: StringBuilder, text: String, builder1: StringBuilder) {
        builder.append(text)
        // builder1 receives the whole content of builder, not only text. For example, builder "a"
        // and text "b" leave builder as "ab" and append "ab" to builder1.
        builder1.append(builder.toString())
    }

    /**
     * Codes 1 to 6 only. Any other code throws NullPointerException, whereas the name helpers
     * below return the text "null".
     */
    fun spanTypeName(type: Int): String {
        return when (type) {
            1 -> "bold"
            2 -> "italic"
            3 -> "underline"
            4 -> "strike"
            5 -> "spoiler"
            6 -> "link"
            else -> throw NullPointerException()
        }
    }

    fun castToNull(value: Any?) {
        // Null passes silently; any non-null value throws ClassCastException.
        if (value != null) {
            throw ClassCastException()
        }
    }

    fun throwNull(value: Any?) {
        // Throws on every call, whatever value is.
        throw NullPointerException()
    }

    /**
     * Inverse of toastTypeFromName: toastTypeName(3) gives "ERROR", and toastTypeFromName("ERROR")
     * gives 3.
     */
    fun toastTypeName(type: Int): String {
        return when (type) {
            1 -> "SILENT"
            2 -> "INFO"
            3 -> "ERROR"
            4 -> "SUCCESS"
            else -> throw NullPointerException()
        }
    }

    fun initStepName(type: Int): String {
        return when (type) {
            1 -> "INITIALIZE"
            2 -> "SWITCH_TO_SOURCE_SERVICE"
            3 -> "DECODE_DATA"
            else -> "null"
        }
    }

    fun networkTypeName(type: Int): String {
        return when (type) {
            1 -> "NOT_REQUIRED"
            2 -> "CONNECTED"
            3 -> "UNMETERED"
            4 -> "NOT_ROAMING"
            5 -> "METERED"
            6 -> "TEMPORARILY_UNMETERED"
            else -> "null"
        }
    }

    fun statusName(type: Int): String {
        return when (type) {
            1 -> "OK"
            2 -> "BAD_CONFIG"
            else -> "null"
        }
    }

    /**
     * A null name throws NullPointerException with a message; an unknown name throws
     * IllegalArgumentException naming the missing constant.
     */
    fun toastTypeFromName(name: String?): Int {
        if (name == null) {
            throw NullPointerException("Name is null")
        }
        return when (name) {
            "SILENT" -> 1
            "INFO" -> 2
            "ERROR" -> 3
            "SUCCESS" -> 4
            else -> throw IllegalArgumentException("No enum constant ru.zenvavo.client.model.ToastType.".plus(name))
        }
    }

    override fun logError(e: Exception) {
        // Plain parse errors are reported as assertions.
        ErrorReporter.reportAssertion(e)
    }

    override fun logTemplateError(e: Exception, s: String) {
        // Template errors pass this logger, the exception and the string on to
        // ErrorReporter.reportError.
        ErrorReporter.reportError(this, e, s)
    }
}
