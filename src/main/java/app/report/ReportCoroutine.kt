package app.report

import app.errors.ToastException
import kotlin.coroutines.cancellation.CancellationException
import content2.SourceTypes
import ru.zenvavo.client.model.Toast

/**
 * Sends the report. Every failure except cancellation is caught here and never reaches the caller.
 */
internal suspend fun ReportViewModel.report(reason: String, details: String) {
    runCatching {
        val sourceId = SourceTypes.defaultSourceType.sourceId
        val pollId = remoteSource.comicsApi.reportContent(sourceId, model, targetId, reason, details)
        // -1 means the server did not accept the report
        if (pollId != -1L) {
            successChannel.send(Toast(2, "Жалоба отправлена."))
        } else {
            errorChannel.send(Toast.createServerError())
        }
    }.onFailure { error ->
        if (error is CancellationException) throw error
        if (error is ToastException) {
            errorChannel.send(error.toast)
        } else {
            errorChannel.send(Toast.createServerError())
        }
        error.printStackTrace()
    }
}
