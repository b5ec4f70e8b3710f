/*
 * Runnable that restarts an animated vector drawable; posted after each animation end to loop it.
 */
package app.ui.reader

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

class DrawableStartRunnable(
	private val drawable: AnimatedVectorDrawableCompat,
	private val param: Int,
) : Runnable {
	override fun run() {
		when (param) {
			0 -> drawable.start()
			else -> drawable.start()
		}
	}
}
