package app.reader2

class CancelHandler(private val owner: PageLoaderDelegate) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Задание завершилось, когда страница уже загружена: уведомить и сбросить ссылку на задание
        if (owner.state == PageLoaderDelegate.State.LOADED) {
            owner.delegateCallback.onLoadJobCompleted()
            owner.retryJob = null
        }
    }
}
