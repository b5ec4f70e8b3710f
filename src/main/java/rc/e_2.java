/*
 * Writes chars one at a time into a's array, calling a.b(position, 1) before each write; a() sets
 * flag b, and b() clears it.
 */
package rc;

public class e_2 {

  public final m_2 a;
  public boolean b;

  public e_2(final n_2 buffer) {
    this.a = buffer;
    this.b = true;
  }

  public void a() {
    this.b = true;
  }

  public void b() {
    this.b = false;
  }

  public void d() { }

  public void e() { }

  public final void c(final char ch) {
    final m_2 buffer = this.a;
    buffer.b(buffer.b, 1);
    buffer.a[buffer.b++] = ch;
  }

}
