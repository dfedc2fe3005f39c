/*
 * Resolves a value V from a receiver T and the Kotlin property being accessed.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.reflect.KProperty;

public interface ParamResolver<T, V> {

    V resolve(T t, @NonNull KProperty<?> kParameter);

}
