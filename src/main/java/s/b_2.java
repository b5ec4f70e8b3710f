package s;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A {@link Map} over the compact hash and key/value arrays of {@link h_2}. Its entry, key and
 * value views are created on first use and shared through {@link #i}.
 */
@SuppressWarnings({
  "NullableProblems",
  "unchecked",
})
public class b_2<K, V> extends h_2<K, V> implements Map<K, V> {
  // Shared view holder, created on first call to any view method and reused afterwards.
  public a_2 i;

  /**
   * Create a new empty map.
   */
  public b_2() {
    super();
  }

  /**
   * Create a new map with a given initial capacity.
   */
  public b_2(final int capacity) {
    super(capacity);
  }

  /**
   * Create a new map with the mappings from the given map.
   */
  public b_2(final b_2 map) {
    super();
    if (map != null) {
      // A null source leaves the new map empty.
      this.i(map);
    }
  }

  @Override
  public final void putAll(final Map<? extends K, ? extends V> map) {
    final int N = this.d;
    // Calls b with the combined size before inserting; a null map throws NullPointerException at
    // size().
    this.b(N + map.size());
    for (final Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
      this.put(entry.getKey(), entry.getValue());
    }
  }

  @Override
  public final Set<Map.Entry<K, V>> entrySet() {
    // Views are made once and cached, so repeated calls return the same object.
    if (this.i == null) {
      this.i = new a_2(this);
    }
    final g_2 collections = this.i;
    return collections.a == null
           ? (collections.a = collections.new b_2())
           : collections.a;
  }

  @Override
  public final Set<K> keySet() {
    if (this.i == null) {
      this.i = new a_2(this);
    }
    final g_2 collections = this.i;
    return collections.b == null
           ? (collections.b = collections.new c_2())
           : collections.b;
  }

  @Override
  public final Collection<V> values() {
    if (this.i == null) {
      this.i = new a_2(this);
    }
    final g_2 collections = this.i;
    return collections.c == null
           ? (collections.c = collections.new e_2())
           : collections.c;
  }
}
