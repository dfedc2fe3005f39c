package app.core;

import kotlin.jvm.functions.Function0;

/**
 * An action run later, such as a dialog button's: the Kotlin function type under the name the
 * project's Java code uses, so Java lambdas and Kotlin lambdas are interchangeable.
 */
public interface ActionCallback<R> extends Function0<R> {
}
