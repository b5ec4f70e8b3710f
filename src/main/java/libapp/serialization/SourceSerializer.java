/*
 * Declares a final Codec for ReaderItem that adds no members of its own.
 */
package libapp.serialization;

import app.codec.Codec;

public final class SourceSerializer implements Codec<ReaderItem> {}
