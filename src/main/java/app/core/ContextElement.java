/*
 * Extends BaseContextElement without adding members. The nested Defaults class offers static fold,
 * get, minusKey and plus helpers that take the context as an explicit argument, pass every
 * argument unchanged to the matching BaseContextElement.Defaults method and return its result.
 */
package app.core;

interface ContextElement extends BaseContextElement {

    final class Defaults {
        public static <R> R fold(@he2 ContextElement context, R r, @he2 j31<? super R, ? super u90.b, ? extends R> operation) {
            return BaseContextElement.Defaults.fold(context, r, operation);
        }

        @ff2
        public static <E extends u90.b> E get(@he2 ContextElement context, @he2 u90.c<E> key) {
            return BaseContextElement.Defaults.get(context, key);
        }

        @he2
        public static u90 minusKey(@he2 ContextElement context, @he2 u90.c<?> key) {
            return BaseContextElement.Defaults.minusKey(context, key);
        }

        @he2
        public static u90 plus(@he2 ContextElement context, @he2 u90 other) {
            return BaseContextElement.Defaults.plus(context, other);
        }
    }
}
