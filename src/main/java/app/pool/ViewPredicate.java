/*
 * A single test on a View: accepts returns whether it matches.
 */
package app.pool;

import android.annotation.SuppressLint;
import android.view.View;

@SuppressLint({"UnknownNullness"})
public interface ViewPredicate<T> {
    boolean accepts(View view);
}
