/*
 * Lets a View declare properties that call invalidate() when set to a different value, which
 * schedules a redraw.
 */
package observable

import android.view.View

fun <T> View.invalidatingProperty(value: T) = InvalidatingProperty(value) { invalidate() }
