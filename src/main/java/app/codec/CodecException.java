/*
 * Unchecked codec error; as an IllegalArgumentException it needs no throws clause.
 */
package app.codec;

public class CodecException extends IllegalArgumentException {
    public CodecException(String message) {
        super(message);
    }
}
