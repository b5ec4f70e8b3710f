package app.util

import app.ui3.CancelCheckSource
import kotlinx.coroutines.Job
import stream.BufferedStream
import stream.RawStream
import kotlin.coroutines.coroutineContext

internal class WriteAllJob(
    private val source: BufferedStream,
    private val sink: RawStream
) {
    suspend fun run(): Long {
        // The current Job goes to the sink wrapper so the write can check for cancellation.
        val job = coroutineContext[Job]
        return source.writeAll(CancelCheckSource(cancel = job, delegate = sink))
    }
}
