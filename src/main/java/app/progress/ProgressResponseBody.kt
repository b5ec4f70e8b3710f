/*
 * Wraps an OkHttp response body so that reading it publishes the fraction of bytes read to a
 * MutableStateFlow. source() builds one buffered ProgressSource that counts each read against the
 * content length.
 */
package app.progress

import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

class ProgressResponseBody(
        private val delegate: ResponseBody,
        private val progress: MutableStateFlow<Float>
) : ResponseBody() {

  override fun contentType(): MediaType? = delegate.contentType()

  override fun contentLength(): Long = delegate.contentLength()

  private var bufferedSource: BufferedSource? = null

  /**
   * Later calls return the cached source, because a new wrapper would restart the count at zero
   * and skip bytes already in the first buffer.
   */
  override fun source(): BufferedSource {
    val source = bufferedSource
    if (source == null) {
      val progressSource = ProgressSource(delegate.source(), contentLength(), progress)
      val newBufferedSource = progressSource.buffer()
      bufferedSource = newBufferedSource
      return newBufferedSource
    }
    return source
  }

  override fun close() {
    super.close()
    delegate.close()
  }

  class ProgressSource(
          delegate: BufferedSource,
          private val totalBytes: Long,
          private val progress: MutableStateFlow<Float>?
  ) : ForwardingSource(delegate) {
    private var totalRead = 0L

    override fun read(sink: Buffer, byteCount: Long): Long {
      val bytesRead = super.read(sink, byteCount)
      val totalBytes = totalBytes
      // An unknown (-1) or zero length publishes nothing. At end of stream, -1 adds nothing, e.g.
      // reads of 300 then 700 of 1000 bytes give 0.3 then 1.0.
      if (totalBytes > 0) {
        totalRead += if (bytesRead != -1L) bytesRead else 0L
        val ratio = (totalRead.toDouble() / totalBytes).toFloat()
        progress?.value = ratio
      }
      return bytesRead
    }
  }

}
