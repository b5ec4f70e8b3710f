/*
 * Body backed by a slice of a byte array with a fixed media type; its length is byteCount, and
 * writeTo hands the slice to a sink.
 */
package net.jalvovia;

import bytestream.ByteSink;

public final class ByteBody extends ResponseBody {
    public final byte[] bytes;
    public final MediaType contentType;
    public final int byteCount;
    public final int offset;

    public ByteBody(byte[] bytes, MediaType contentType, int byteCount, int offset) {
        this.bytes = bytes;
        this.contentType = contentType;
        this.byteCount = byteCount;
        this.offset = offset;
    }

    public long contentLength() {
        // Reports byteCount, not the array length: a ten-byte array with byteCount 4 reports 4.
        return (long)this.byteCount;
    }

    public MediaType contentType() {
        return this.contentType;
    }

    public void writeTo(ByteSink sink) {

        // Passes offset, then count, then the array, in the order this sink's write takes them.
        sink.write(this.offset, this.byteCount, this.bytes);
    }
}
