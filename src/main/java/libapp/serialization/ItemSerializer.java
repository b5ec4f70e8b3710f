/*
 * Declares a final Codec for MapValue that adds no members of its own.
 */
package libapp.serialization;

import app.codec.Codec;

public final class ItemSerializer implements Codec<MapValue> {}
