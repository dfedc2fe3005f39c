package app.core;

import kotlinx.coroutines.NotCompleted;
import org.jetbrains.annotations.NotNull;

/**
 * Active {@link NotCompleted} state.
 *
 */
final class ActiveState implements NotCompleted {

  /**
   * The constructor is private, so this is the only instance and identity comparison is enough.
   */
  @NotNull
  public static final ActiveState INSTANCE = new ActiveState();

  private ActiveState() {
  }

  /**
   * Retrieves the {@link String} representation of the class
   *
   * @return A {@link String} representation of the class.
   */
  @NotNull
  @Override
  public String toString() {
    return "Active";
  }
}
