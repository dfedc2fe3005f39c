package app.core;

import java.util.Iterator;

/**
 * Pairs iteration over elements with a per-element key lookup.
 */
@SinceVersion(version = "1.1")
public interface KeyedIterable<T, K> {

    @NonNull
    Iterator<T> iterator();

    K key(T element);
}
