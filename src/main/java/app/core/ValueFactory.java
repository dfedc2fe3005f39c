/*
 * Non-instantiable wrapper whose two static methods pass their arguments straight to ActionFactory
 * and return its result.
 */
package app.core;

public final class ValueFactory extends BaseFactory {
    private ValueFactory() {
    }

    @NotNull
    public static ActionResult create(@NotNull ActionCallback callback) {
        return ActionFactory.create(callback);
    }

    @NotNull
    public static ActionResult createWith(@NotNull Binding binding, @NotNull ActionCallback callback) {
        return ActionFactory.createWith(binding, callback);
    }
}
