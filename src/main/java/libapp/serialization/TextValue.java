/*
 * Abstract SealedValue whose string form is exactly the text that getText returns, so subclasses
 * need supply only that.
 */
package libapp.serialization;

import app.codec.UsesCodec;

/** Текстовое значение. */
@UsesCodec(with = SealedValueSerializer.class)
public abstract class TextValue extends SealedValue {
  public abstract String getText();

  @Override
  public String toString() {
    // A null from getText makes toString return null too.
    return getText();
  }
}
