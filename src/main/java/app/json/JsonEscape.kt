/*
 * Builds two lookup tables indexed by char code for JSON string escaping: full replacement strings
 * and a per-char escape kind. appendEscaped quotes a string using the first table, and the
 * encoder's string writer reads both.
 */
package app.json

object JsonEscape {
    fun hexDigit(i:Int):Char {
        val j = i and 0x0f
        // Maps the low four bits to a lowercase hex digit, e.g. 11 gives 'b'; higher bits are
        // masked off, so shifted inputs can be passed in directly.
        val result = if (j < 10) j + '0'.code else j - 10 + 'a'.code
        return result.toChar()
    }

    val escapes = arrayOfNulls<String?>(93).apply {
        repeat(32) {
            this[it] = "\\u" +
                hexDigit(it shr 12) +
                hexDigit(it shr 8) +
                hexDigit(it shr 4) +
                hexDigit(it)
        }
    }.apply {
        this['"'.code] = "\\\""; this['\\'.code] = "\\\\"
        this['\t'.code] = "\\t"; this['\b'.code] = "\\b"
        this['\n'.code] = "\\n"; this['\r'.code] = "\\r"
        this[12] = "\\f"
    }
    /**
     * Kind 0 means no escaping, kind 1 means use the full string from escapes, and any other value
     * is the char written after a backslash.
     */
    val escapeKinds: ByteArray = ByteArray(93).apply { repeat(32) { this[it] = 1 } }.apply {
        this['"'.code] = '"'.code.toByte()
        this['\\'.code] = '\\'.code.toByte()
        this['\t'.code] = 't'.code.toByte()
        this["\b".first().code] = 'b'.code.toByte()
        this["\n".first().code] = 'n'.code.toByte()
        this["\r".first().code] = 'r'.code.toByte()
        this[12] = 'f'.code.toByte()
    }


    fun StringBuilder.appendEscaped(string: String) {
        append('\"')
        var lastPos = 0
        // Runs of unescaped chars are copied as slices between escapes; chars at or beyond the
        // table size are never escaped. For a"b this gives a, then \", then b, inside quotes.
        string.forEachIndexed { ix, ch ->
            if (ch.code < escapes.size && escapes[ch.code] != null) {
                append(string, lastPos, ix)
                append(escapes[ch.code])
                lastPos = ix + 1
            }
        }
        if (lastPos != 0)
            append(string, lastPos, string.length)
        else append(string)
        append('\"')
    }
}
