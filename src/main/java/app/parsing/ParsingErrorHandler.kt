/*
 * Offers Java and Kotlin callers a single static hook for div parsing failures, where reports end.
 */
package app.parsing

import com.yandex.div.json.ParsingException
import com.yandex.div.json.expressions.ExpressionResolver

object ParsingErrorHandler {
    // Parsing errors are ignored.
    @JvmStatic
    fun reportError(resolver: ExpressionResolver?, e: ParsingException) {
    }
}
