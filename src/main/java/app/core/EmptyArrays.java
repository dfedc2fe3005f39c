/*
 * A single shared zero-length continuation array, exposed through @JvmField as a plain static
 * field.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.JvmField;

public final class EmptyArrays {
    @JvmField @NonNull
    public static final Continuation<Unit>[] EMPTY_HANDLERS = new Continuation[0];
}
