/*
 * Fluent builder that gathers entries into an insertion-ordered LinkedHashMap sized for the
 * expected count and returns a read-only view of it.
 */
package app.core;

import dagger.internal.DaggerCollections;
import java.util.Collections;
import java.util.Map;

public final class MapBuilder<K, V> {

  private final Map<K, V> entries;

  private MapBuilder(int capacity) {
    entries = DaggerCollections.newLinkedHashMapWithExpectedSize(capacity);
  }

  public static <K, V> MapBuilder<K, V> create(int capacity) {
    return new MapBuilder<>(capacity);
  }

  public Map<K, V> build() {
    // An empty builder yields the shared empty map; otherwise the result is a view over the live
    // map, so later put calls still show through it.
    if (entries.isEmpty()) {
      return Collections.emptyMap();
    }
    return Collections.unmodifiableMap(entries);
  }

  public MapBuilder<K, V> put(K key, V value) {
    // A repeated key replaces the value but keeps the key's first insertion position.
    entries.put(key, value);
    return this;
  }

  public MapBuilder<K, V> putAll(Map<K, V> map) {
    entries.putAll(map);
    return this;
  }
}
