package app.core;

final class ValueHolder {
  @Nullable
  @Tracked
  public final Object value;

  /**
   * Null is allowed, and the value cannot change once set.
   */
  public ValueHolder(@Nullable Object value) {
    this.value = value;
  }
}
