/*
 * Wraps an OkHttp request body so that writing it publishes the fraction of bytes sent to a
 * MutableStateFlow. writeTo routes the delegate's output through a counting ProgressSink in front
 * of the real sink.
 */
package app.progress

import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class ProgressRequestBody(
        delegate: RequestBody,
        private val progressFlow: MutableStateFlow<Float>
) : RequestBody() {

  private val delegate: RequestBody = delegate

  override fun contentType(): MediaType? = delegate.contentType()

  override fun contentLength(): Long = delegate.contentLength()

  override fun writeTo(sink: BufferedSink) {
    val bufferedSink = ProgressSink(sink).buffer()
    delegate.writeTo(bufferedSink)
    // Flushing pushes bytes still held in the buffer through ProgressSink, so the last chunk is
    // sent and counted.
    bufferedSink.flush()
  }

  inner class ProgressSink(delegate: Sink) : ForwardingSink(delegate) {
    private val totalBytes = contentLength()
    var bytesWritten = 0L

    override fun write(source: Buffer, byteCount: Long) {
      super.write(source, byteCount)
      bytesWritten += byteCount
      // An unknown (-1) or zero length publishes nothing; otherwise, e.g., 512 of 2048 bytes sets
      // 0.25.
      if (totalBytes > 0) {
        progressFlow.value = (bytesWritten.toDouble() / totalBytes).toFloat()
      }
    }
  }
}
