/** Stand-in for the hidden platform interface com.android.internal.util.Predicate that Fresco 0.10.0 needs. */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
