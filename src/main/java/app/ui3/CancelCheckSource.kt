/*
 * Wraps an okio Source so each read throws the job's cancellation exception once the job is
 * inactive; with a null job, reads are never stopped.
 */
package app.ui3

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import okio.Buffer
import okio.ForwardingSource
import okio.Source

class CancelCheckSource(
    val job: Job?,
    delegate: Source,
) : ForwardingSource(delegate) {

	@OptIn(InternalCoroutinesApi::class)
	override fun read(sink: Buffer, byteCount: Long): Long {
		if (job != null && !job.isActive) {
			throw job.getCancellationException()
		}
		return super.read(sink, byteCount)
	}
}
