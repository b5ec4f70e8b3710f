package app.html.spans

import java.util.regex.Matcher
import java.util.regex.Pattern

/** HTML character references in text nodes and what HtmlConverter puts in their place. */
object FaqItem {
    /** A named reference (`&amp;`) or a decimal or hex numeric one (`&#39;`, `&#x27;`). */
    @JvmField
    val SPECIAL_CHAR_NO_WHITESPACE: Pattern = Pattern.compile("&[a-zA-Z]+;|&#[xX]?[0-9a-fA-F]+;")

    val replacements: Map<String, String> = mapOf(
        "&nbsp;" to "\u00A0", "&amp;" to "&", "&quot;" to "\"", "&apos;" to "'", "&lt;" to "<", "&gt;" to ">",
        "&laquo;" to "«", "&raquo;" to "»", "&mdash;" to "—", "&ndash;" to "–", "&hellip;" to "…", "&copy;" to "©",
    )

    /** The text for the reference [matcher] just found, quoted for appendReplacement; an unknown name gives "". */
    fun replacementFor(matcher: Matcher, replacements: Map<String, String>): String {
        val match = matcher.group()
        val text = replacements[match] ?: if (match.startsWith("&#")) {
            val number = match.substring(2, match.length - 1)
            val code = if (number[0] == 'x' || number[0] == 'X') number.substring(1).toIntOrNull(16) else number.toIntOrNull()
            code?.takeIf { Character.isValidCodePoint(it) }?.let { String(Character.toChars(it)) } ?: ""
        } else ""
        return Matcher.quoteReplacement(text)
    }
}
