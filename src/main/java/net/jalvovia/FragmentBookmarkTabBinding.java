/*
 * Response body over an in-memory segment buffer, with its media type and length fixed at
 * construction; string() and close() in the base class read and close this buffer.
 */
package net.jalvovia;

import bytestream.ByteSource;
import bytestream.SegmentBuffer;

public final class FragmentBookmarkTabBinding extends BookmarkAdapter {
    public final ByteSource source;
    public final MediaType contentType;
    public final long contentLength;

    public FragmentBookmarkTabBinding(SegmentBuffer source, MediaType contentType, long contentLength) {
        this.source = source;
        this.contentType = contentType;
        this.contentLength = contentLength;
    }

    public long contentLength() {
        // Returns the stored length as given; it is not measured from the buffer.
        return this.contentLength;
    }

    public MediaType contentType() {
        return this.contentType;
    }

    public ByteSource source() {
        return this.source;
    }
}
