// Stand-in for DivKit (pulled in by the ad SDK; no registry serves it): only the members the app calls.
package com.yandex.div.internal.parser;

import java.util.List;

/** Checks one parsed list. */
public interface ListValidator<T> {
    boolean isValid(List<T> list);
}
