// Fill for a name no registry serves: the first commit calls this static host of small library helpers
// (view-binding lookups, comparisons, list helpers). Each member hands on to the served library that does
// the work; only the members that the app calls.
package com.google.android.gms.internal.measurement;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

public final class z0_2 {
    private z0_2() {
    }

    /** The child of {@code view} with the given id, or null: {@link ViewBindings#findChildViewById}. */
    public static <T extends View> T G(int id, View view) {
        return ViewBindings.findChildViewById(view, id);
    }

    /** Compares two nullable values, null first: Kotlin's compareValues. */
    public static <T extends Comparable<?>> int z(T a, T b) {
        return ComparisonsKt.compareValues(a, b);
    }

    /** The last index of a list: Kotlin's lastIndex. */
    public static int I(List<?> list) {
        return CollectionsKt.getLastIndex(list);
    }

    /** A mutable list of the given elements: Kotlin's arrayListOf. */
    @SafeVarargs
    public static <T> ArrayList<T> h(T... elements) {
        return CollectionsKt.arrayListOf(elements);
    }

    /** Throws for an index past Int.MAX_VALUE: Kotlin's throwIndexOverflow. */
    public static void h0() {
        CollectionsKt.throwIndexOverflow();
    }

    /** Checks a provided value for null. */
    public static void w(Object value) {
        Objects.requireNonNull(value);
    }
}
