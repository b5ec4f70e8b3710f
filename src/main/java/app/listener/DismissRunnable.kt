/*
 * Closes the given balloon when run, so its dismissal can be posted as a Runnable.
 */
package app.listener

import com.skydoves.balloon.Balloon

class DismissRunnable(private val balloon: Balloon) : Runnable {
  override fun run() {
    balloon.dismiss()
  }
}
