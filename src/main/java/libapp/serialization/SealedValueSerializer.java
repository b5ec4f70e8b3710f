/*
 * Declares a final raw-typed Codec with no members; SealedValue and TextValue name it through
 * UsesCodec.
 */
package libapp.serialization;

import app.codec.Codec;

public final class SealedValueSerializer implements Codec {}
