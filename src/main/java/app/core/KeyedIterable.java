/*
 * Iterates elements of type T and derives a key of type K from each element.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.SinceKotlin;
import java.util.Iterator;

@SinceKotlin(version = "1.1")
public interface KeyedIterable<T, K> {

    @NonNull
    Iterator<T> iterator();

    K key(T element);
}
