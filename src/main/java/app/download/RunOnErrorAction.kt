/*
 * Error callback running action only when shouldRun is set; ignores the throwable.
 */
package app.download

class RunOnErrorAction(private val shouldRun: Boolean, private val action: Runnable) :
    Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        if (shouldRun) {
            action.run()
        }
    }
}
