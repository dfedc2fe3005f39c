/*
 * Base map whose subclasses supply only createEntrySet and put. keySet, values and size come from
 * AbstractMap's default views over that entry set, which are reached through raw-typed hooks. The
 * final typed overrides then cast the results back to K and V.
 */
package app.core;

import androidx.annotation.Nullable;
import kotlin.SinceKotlin;
import kotlin.jvm.internal.markers.KMutableMap;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

@SinceKotlin(version = "1.1")
public abstract class ObjectMapBase<K, V> extends AbstractMap<K, V> implements Map<K, V>, KMutableMap {

    protected ObjectMapBase() {
    }

    /**
     * AbstractMap's key view iterates entrySet(), so it reflects whatever createEntrySet produces.
     */
    public Set<Object> rawKeySet() {
        return (Set) super.keySet();
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        return createEntrySet();
    }

    /**
     * AbstractMap computes this as entrySet().size(), so each call goes through createEntrySet.
     */
    public int rawSize() {
        return super.size();
    }

    public Collection<Object> rawValues() {
        return (Collection) super.values();
    }

    @Override // java.util.Map
    public final Set<K> keySet() {
        return (Set<K>) rawKeySet();
    }

    @Override
    public final int size() {
        return rawSize();
    }

    @Override // java.util.Map
    public final Collection<V> values() {
        return (Collection<V>) rawValues();
    }

    /**
     * Invoked on every entrySet() call; the iteration, size and remove behaviour of all three
     * views depend on the set it returns.
     */
    public abstract Set createEntrySet();

    @Override
    @Nullable
    public abstract V put(K key, V value);
}
