package libapp.serialization;

import app.codec.UsesCodec;

/** Базовое значение. */
@UsesCodec(with = SealedValueSerializer.class)
public abstract class SealedValue {}
