/*
 * Copies all bytes from sink into source through CancelCheckSource bound to the caller's Job,
 * returning the count.
 */
package app.util

import app.ui3.CancelCheckSource
import kotlinx.coroutines.Job
import okio.BufferedSink
import okio.Source
import kotlin.coroutines.coroutineContext

internal class WriteAllJob(
    private val source: BufferedSink,
    private val sink: Source
) {
    suspend fun run(): Long {
        val job = coroutineContext[Job]
        return source.writeAll(CancelCheckSource(job = job, delegate = sink))
    }
}
