/*
 * Base for a dispatcher that executes input of type T with optional v5 options, where submit is
 * execute with null options.
 */
package app.core;

import app.core.ff2;
import app.core.he2;
import app.core.n6;
import app.core.r22;
import app.core.v5;

public abstract class Dispatcher<T> {
    @he2
    public abstract n6<T, ?> createAdapter();

    @r22
    public abstract void cleanup();

    public abstract void execute(T input, @ff2 v5 options);

    public void submit(T item) {
        execute(item, null);
    }
}
