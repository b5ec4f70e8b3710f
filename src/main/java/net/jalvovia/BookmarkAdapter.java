/*
 * Base for response bodies that supply a media type, a length and a byte source. string() reads
 * the whole source as text and closes it, and close() closes the source quietly, so subclasses
 * only provide those three values.
 */
package net.jalvovia;

import bytestream.ByteSource;

import httputil.HttpUtils;

import java.io.Closeable;
import java.nio.charset.Charset;

import support.ImageLoader;

import text.TextCharsets;

public abstract class BookmarkAdapter implements Closeable {
    public static final ResponseBodyDefaults DEFAULTS = new ResponseBodyDefaults();

    /** Reads the whole source as text, using the content type's charset or the default one. */
    public final String string() {
        ByteSource source = source();
        String result;
        try {
            MediaType contentType = contentType();
            Charset charset;
            // A missing content type and a type that yields no charset both fall back to
            // TextCharsets.DEFAULT.
            if (contentType == null || (charset = contentType.charset(TextCharsets.DEFAULT)) == null) {
                charset = TextCharsets.DEFAULT;
            }
            // The chosen charset goes to HttpUtils.detectCharset along with the source, and its
            // answer is the charset used to decode the text.
            result = source.readString(HttpUtils.detectCharset(source, charset));
        } catch (Throwable e) {
            // On failure the source is closed with the error passed along and the original
            // throwable is rethrown; on success it is closed with null before the text is
            // returned.
            try {
                throw e;
            } finally {
                ImageLoader.closeFinally(source, e);
            }
        }
        ImageLoader.closeFinally(source, null);
        return result;
    }

    public abstract MediaType contentType();

    public abstract long contentLength();

    public abstract ByteSource source();

    public void close() {
        // Closes whatever source() returns at this moment, ignoring errors from closing.
        HttpUtils.closeQuietly(this.source());
    }

    public BookmarkAdapter() {
    }

    public static final class ResponseBodyDefaults {
    }
}
