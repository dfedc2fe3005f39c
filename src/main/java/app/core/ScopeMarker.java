/*
 * Marker interface, annotated as an experimental DSL marker, that adds no members to BaseScope.
 */
package app.core;

@ExperimentalMarker
@SinceVersion(
        version = "1.3"
)
@DslMarker
public interface ScopeMarker extends BaseScope {
}
