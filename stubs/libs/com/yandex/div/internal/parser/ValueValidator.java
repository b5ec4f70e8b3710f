// Stand-in for DivKit (pulled in by the ad SDK; no registry serves it): only the members the app calls.
package com.yandex.div.internal.parser;

/** Checks one parsed value. */
public interface ValueValidator<T> {
    boolean isValid(T value);
}
