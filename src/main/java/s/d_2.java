/*
 * A set kept in two parallel arrays, with element hash codes in b, elements in c and d slots in
 * use. Lookups pass the hash to o0_2.n, then scan neighbours with an equal hash, and add inserts
 * at the position that search reports. Freed arrays of length 4 and 8 go into static linked pools
 * under the class lock: d returns them and a takes them. Empty sets share the static arrays f and
 * g.
 */
package s;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import l2.o0_2;

@SuppressWarnings({
  "unchecked",
  "RedundantCast",
  "NullableProblems",
})
public final class d_2<E> implements Collection<E>, Set<E> {
  // Shared by every empty set, so none allocates before its first add.
  public static final int[] f = {};

  public static final Object[] g = {};
  private static final int CACHE_SIZE = 10;

  // Head of the pool of freed 4-slot value arrays; slot 0 links to the next array, and slot 1
  // holds that array's hash array.
  public static Object[]
   h;
  // Count of arrays in the 4-slot pool, kept at most CACHE_SIZE; j and k do the same for 8 slots.
  public static int i;
  public static Object[] j;
  public static int k;

  public int[] b;
  public Object[] c;
  public int d;

  public c_2 e;

  // Pools a pair only when the hash array has length 4 or 8 and that pool holds fewer than 10. For
  // an 8-slot pair of size 5, slot 0 takes the old head, slot 1 the hashes, slots 4 to 2 are
  // cleared, and the array becomes the new head.
  public static void d(final int[] hashes, final Object[] values, final int size) {
    if (hashes.length == 8) {
      synchronized (d_2.class) {
        if (k < CACHE_SIZE) {
          values[0] = d_2.j;
          values[1] = hashes;
          for (int i = size - 1; i >= 2; --i) {
            values[i] = null;
          }

          d_2.j = values;
          ++k;
        }
      }
    } else {
      if (hashes.length == 4) {
        synchronized (d_2.class) {
          if (d_2.i < CACHE_SIZE) {
            values[0] = h;
            values[1] = hashes;

            for (int i = size - 1; i >= 2; --i) {
              values[i] = null;
            }

            h = values;
            ++d_2.i;
          }
        }
      }
    }
  }

  public d_2() {
    this(0);
  }

  public d_2(final int capacity) {
    if (capacity == 0) {
      this.b = d_2.f;
      this.c = d_2.g;
    } else {
      this.a(capacity);
    }
    this.d = 0;
  }

  // Pops a pooled pair for sizes 4 and 8 and clears its link slots; any other size, or an empty
  // pool, gets new arrays.
  public final void a(final int size) {
    if (size == 8) {
      synchronized (d_2.class) {
        final Object[] cached = d_2.j;
        if (cached != null) {
          this.c = cached;
          d_2.j = (Object[]) cached[0];
          this.b = (int[]) cached[1];
          cached[0] = cached[1] = null;
          --k;
          return;
        }
      }
    } else {
      if (size == 4) {
        synchronized (d_2.class) {
          final Object[] cached = d_2.h;
          if (cached != null) {
            this.c = cached;
            d_2.h = (Object[]) cached[0];
            this.b = (int[]) cached[1];
            cached[0] = cached[1] = null;
            --d_2.i;
            return;
          }
        }
      }
    }

    this.b = new int[size];
    this.c = new Object[size];
  }

  // Does nothing when empty, so arrays from a capacity constructor are kept.
  public final void clear() {
    if (this.d != 0) {
      d(this.b, this.c, this.d);
      this.b = d_2.f;
      this.c = d_2.g;
      this.d = 0;
    }
  }

  // Finds the null element, which is stored with hash 0. Returns its index, or the complement of
  // the slot just past the run of hash-0 entries; the result is negative even for slot 0.
  public final int f() {
    final int size = this.d;
    if (size == 0) {
      return -1;
    }

    int index = o0_2.n(size, 0, this.b);
    if (index < 0) {
      return index;
    }

    if (this.c[index] == null) {
      return index;
    }

    int end;
    for (
            end = index + 1; end < size && this.b[end] == 0; ++end) {
      if (this.c[end] == null) {
        return end;
      }
    }

    for (
            int i = index - 1; i >= 0 && this.b[i] == 0; --i) {
      if (this.c[i] == null) {
        return i;
      }
    }

    return ~end;
  }

  // The same search for a non-null value. If the lookup gives 1 for hash 5 in hashes {3,5,5,9} and
  // neither 5 matches, the scans stop at slots 3 and 0 and the result is ~3.
  public final int e(final int hash, final Object value) {
    final int size = this.d;
    if (size == 0) {
      return -1;
    }

    int index = o0_2.n(size, hash, this.b);
    if (index < 0) {
      return index;
    }

    if (value.equals(this.c[index])) {
      return index;
    }

    int end;
    for (end = index + 1; end < size && this.b[end] == hash; ++end) {
      if (value.equals(this.c[end])) {
        return end;
      }
    }

    for (int i = index - 1; i >= 0 && this.b[i] == hash; --i) {
      if (value.equals(this.c[i])) {
        return i;
      }
    }

    return ~end;
  }

  // Creates the c_2 in e on first use and keeps its view in b, so later calls reuse both.
  public final Iterator<E> iterator() {
    if (this.e == null) {
      this.e = new c_2(this);
    }
    final g_2 collections = this.e;
    return collections.b == null
           ? (collections.b = collections.new c_2()).iterator()
           : collections.b.iterator();
  }

  public final boolean addAll(final Collection<? extends E> collection) {
    int added = 0;
    final int desiredCapacity = this.d + collection.size();
    // Grows once to the final size up front, so the adds below need not reallocate; the old pair
    // goes back to the pool.
    if (this.b.length < desiredCapacity) {
      final int[] oldHashes = this.b;
      final Object[] oldValues = this.c;
      this.a(desiredCapacity);
      final int size = this.d;
      if (size > 0) {
        System.arraycopy(oldHashes, 0, this.b, 0, size);
        System.arraycopy(oldValues, 0, this.c, 0, size);
      }

      d(oldHashes, oldValues, this.d);
    }

    final Iterator it = collection.iterator();

    while (it.hasNext()) {
      final E value = (E) it.next();
      // True if any element was new; duplicates in the input count once.
      added |= this.add(value) ? 1 : 0;
    }

    return added != 0;
  }

  public final boolean add(final E value) {
    int hash;
    int index;
    if (value == null) {
      hash = 0;
      index = this.f();
    } else {
      hash = value.hashCode();
      index = this.e(hash, value);
    }

    if (index >= 0) {
      return false;
    } else {
      index = ~index;
      final int size = this.d;
      final int[] hashes = this.b;
      if (size >= hashes.length) {
        // Below 4 elements the set grows to 4, from 4 to 7 to 8, and from 8 on by half again, so a
        // full 12 becomes 18.
        final int n = size >= 8
                ? size + (size >> 1)
                : (size >= 4 ? 8 : 4);
        final Object[] values = this.c;

        this.a(n);
        if (this.b.length > 0) {
          System.arraycopy(hashes, 0, this.b, 0, hashes.length);
          System.arraycopy(values, 0, this.c, 0, values.length);
        }

        d(hashes, values, this.d);
      }

      // Shifts the tail right one slot to open the insertion point.
      if (index < this.d) {
        final int[] newHashes = this.b;
        System.arraycopy(newHashes, index, newHashes, index + 1, this.d - index);
        final Object[] newValues = this.c;
        System.arraycopy(newValues, index, newValues, index + 1, this.d - index);
      }

      this.b[index] = hash;
      this.c[index] = value;
      ++this.d;
      return true;
    }
  }

  public final void g(final int index) {
    final Object old = this.c[index];
    // Removing the last element returns both arrays to the pool and falls back to the shared empty
    // arrays.
    if (this.d <= 1) {
      d(this.b, this.c, this.d);
      this.b = d_2.f;
      this.c = d_2.g;
      this.d = 0;
    } else {
      final int[] oldHashes = this.b;
      final Object[] oldValues = this.c;
      final int n = oldHashes.length;
      // Shrinks when capacity exceeds 8 and under a third is used: with capacity 36 and 10
      // elements the new capacity is 15, and the elements on both sides of index are copied in.
      if (n > 8 && this.d < this.b.length / 3) {
        this.a(this.d > 8 ? this.d + (this.d >> 1) : 8);
        // Now copy old arrays to new arrays of the new sizes
        --this.d;
        if (index > 0) {
          System.arraycopy(oldHashes, 0, this.b, 0, index);
          System.arraycopy(oldValues, 0, this.c, 0, index);
        }

        if (index < this.d) {
          System.arraycopy(oldHashes, index + 1, this.b, index, this.d - index);
          System.arraycopy(oldValues, index + 1, this.c, index, this.d - index);
        }
      } else {
        --this.d;
        if (index < this.d) {
          System.arraycopy(oldHashes, index + 1, oldHashes, index, this.d - index);
          System.arraycopy(this.c, index + 1, this.c, index, this.d - index);
        }

        // Clears the freed last slot so the array keeps no stale reference.
        this.c[this.d] = null;
      }
    }

  }

  public final boolean remove(final Object object) {
    final int index = this.indexOf(object);
    if (index >= 0) {
      this.g(index);
      return true;
    }
    return false;
  }

  public final boolean containsAll(final Collection<?> collection) {
    final Iterator it = collection.iterator();

    Object key;
    do {
      // An empty collection gives true; otherwise the loop stops at the first element not in this
      // set.
      if (!it.hasNext()) {
        return true;
      }

      key = it.next();
    } while (this.contains(key));

    return false;
  }

  public final int indexOf(final Object key) {
    return key == null
           ? this.f()
           : this.e(key.hashCode(), key);
  }

  public final boolean contains(final Object object) {
    return this.indexOf(object) >= 0;
  }

  public final boolean isEmpty() {
    return this.d <= 0;
  }

  public final boolean removeAll(final Collection<?> collection) {
    int removed = 0;
    final Iterator it = collection.iterator();

    while (it.hasNext()) {
      final Object value = it.next();
      removed |= this.remove(value) ? 1 : 0;
    }

    return removed != 0;
  }

  public final boolean retainAll(final Collection<?> collection) {
    boolean removed = false;

    // Walks backward, so each removal shifts only elements already checked.
    for (int i = this.d - 1; i >= 0; --i) {
      if (!collection.contains(this.c[i])) {
        this.g(i);
        removed = true;
      }
    }

    return removed;
  }

  public final int size() {
    return this.d;
  }

  public final Object[] toArray() {
    final Object[] result = new Object[this.d];
    System.arraycopy(this.c, 0, result, 0, this.d);
    return result;
  }

  public final <T> T[] toArray(final T[] array) {
    T[] result = array.length < this.d
            ? (T[]) Array.newInstance(
            array.getClass().getComponentType(),
            this.d
    )
            : array;
    System.arraycopy(this.c, 0, result, 0, this.d);
    // A larger array gets null right after the last element.
    if (result.length > this.d) {
      result[this.d] = null;
    }
    return result;
  }

  public final boolean equals(final Object object) {
    if (this == object) {
      return true;
    } else if (object instanceof Set) {
      final Set set = (Set) object;
      if (this.d != set.size()) {
        return false;
      } else {
        // A set whose contains throws on an element is treated as unequal.
        try {
          for (int i = 0; i < this.d; ++i) {
            if (!set.contains(this.c[i])) {
              return false;
            }
          }
          return true;
        } catch (
                NullPointerException | ClassCastException e) {
          return false;
        }
      }
    } else {
      return false;
    }
  }

  public final int hashCode() {
    int[] hashes = this.b;
    int result = 0;
    int i = 0;

    // Sums the stored hashes, with null as 0, which matches the Set hashCode contract.
    for (int n = this.d; i < n; ++i) {
      result += hashes[i];
    }

    return result;
  }

  public final String toString() {
    if (this.isEmpty()) {
      return "{}";
    } else {
      StringBuilder buffer = new StringBuilder(this.d * 14);
      buffer.append('{');

      for (int i = 0; i < this.d; ++i) {
        if (i > 0) {
          buffer.append(", ");
        }

        Object value = this.c[i];
        // Printing the set inside itself would recurse without end, so it is written as a label.
        if (value != this) {
          buffer.append(value);
        } else {
          buffer.append("(this Set)");
        }
      }

      buffer.append('}');
      return buffer.toString();
    }
  }

}
