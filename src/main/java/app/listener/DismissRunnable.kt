package app.listener

/**
 * Wraps balloon.dismiss() so it can be passed wherever a Runnable is expected.
 */
class DismissRunnable(private val balloon: Balloon) : Runnable {
  override fun run() {
    balloon.dismiss()
  }
}
