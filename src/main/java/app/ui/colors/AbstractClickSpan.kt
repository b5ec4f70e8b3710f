/*
 * Base for clickable text spans whose equality rests on the flag object. AtomicBoolean keeps
 * Object's identity equals and hashCode, and each span creates its own flag, so two spans compare
 * equal only when they are the same instance.
 */
package app.ui.colors

import android.text.style.ClickableSpan
import java.util.concurrent.atomic.AtomicBoolean

/**
 * An abstract ClickableSpan that provides equals/hashCode based on a boolean flag.
 */
public abstract class AbstractClickSpan(initialValue: Boolean = false) : ClickableSpan() {
    public val flag: AtomicBoolean = AtomicBoolean(initialValue)

    public final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AbstractClickSpan) return false
        if (flag != other.flag) return false
        return true
    }

    public final override fun hashCode(): Int {
        return flag.hashCode()
    }
}
