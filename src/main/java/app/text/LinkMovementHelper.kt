package app.text

import android.text.method.LinkMovementMethod

/** The link movement method the app's text views share: a tap on a ClickableSpan runs its onClick. */
object LinkMovementHelper : LinkMovementMethod() {
    val instance: LinkMovementMethod get() = this
    val movementMethod: LinkMovementMethod get() = this
}
