/*
 * CharSequence over a char array kept without copying, with its length fixed at construction;
 * subSequence copies its range into a new String.
 */
package rc;

public final class c_2 implements CharSequence {
  public final char[] b;
  public final int c;

  public c_2(final char[] chars) {
    this.b = chars;
    this.c = chars.length;
  }

  @Override
  public final char charAt(int i) {
    return b[i];
  }

  @Override
  public final int length() {
    return c;
  }

  @Override
  public final CharSequence subSequence(int i, int i2) {
    return new String(this.b, i, i2 - i);
  }
}
