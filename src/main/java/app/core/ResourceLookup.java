/*
 * Looks up a resource handle by a non-null string key.
 */
package app.core;

@SinceVersion(
        version = "1.1"
)
public interface ResourceLookup extends BaseLookup {
    /**
     * Returns null when nothing matches the key.
     */
    @Nullable
    ResourceHandle get(@NonNull String key);
}
