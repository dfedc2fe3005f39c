package app.core;

/**
 * Active {@link Attachable} state.
 *
 */
final class ActiveState implements Attachable {

  /**
   * The constructor is private, so this is the only instance and identity comparison is enough.
   */
  @NotNullable
  public static final ActiveState INSTANCE = new ActiveState();

  private ActiveState() {
  }

  /**
   * Retrieves the {@link String} representation of the class
   *
   * @return A {@link String} representation of the class.
   */
  @NotNullable
  @Override
  public String toString() {
    return "Active";
  }
}
