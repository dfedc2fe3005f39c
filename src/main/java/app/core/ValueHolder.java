/*
 * Wraps one nullable object in an immutable holder exposed as a public field.
 */
package app.core;

import androidx.annotation.Nullable;
import kotlin.jvm.JvmField;

final class ValueHolder {
  @Nullable
  @JvmField
  public final Object value;

  public ValueHolder(@Nullable Object value) {
    this.value = value;
  }
}
