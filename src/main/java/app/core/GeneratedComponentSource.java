/*
 * Implemented by types that hand out a generated component of type T.
 */
package app.core;

public interface GeneratedComponentSource<T> {

  T generatedComponent();
}
