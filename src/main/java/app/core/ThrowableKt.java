/*
 * Static helpers over Throwable. They print a stack trace to the default error stream, a writer or
 * a stream, record suppressed exceptions, read the stack trace and the suppressed list, and render
 * the full trace as a string. Every method that takes arguments checks them with Intrinsics first,
 * so a null argument throws at once. The suppressed-exception work is handed to
 * PlatformImplementationsKt.IMPLEMENTATIONS.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.SinceKotlin;
import kotlin.internal.HidesMembers;
import kotlin.internal.PlatformImplementationsKt;
import kotlin.internal.InlineOnly;
import kotlin.jvm.internal.Intrinsics;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

class ThrowableKt {

public ThrowableKt() {
}

/**
 * The three private print helpers only forward to Throwable.printStackTrace, for the default error
 * stream, a PrintWriter or a PrintStream.
 */
@InlineOnly
private static final void printStackTrace(Throwable throwable) {
    Intrinsics.checkNotNullParameter(throwable, "<this>");
    throwable.printStackTrace();
}

@InlineOnly
private static final void printStackTraceTo(Throwable throwable, PrintWriter writer) {
    Intrinsics.checkNotNullParameter(throwable, "<this>");
    Intrinsics.checkNotNullParameter(writer, "writer");
    throwable.printStackTrace(writer);
}

@InlineOnly
private static final void printStackTrace(Throwable throwable, PrintStream stream) {
    Intrinsics.checkNotNullParameter(throwable, "<this>");
    Intrinsics.checkNotNullParameter(stream, "stream");
    throwable.printStackTrace(stream);
}

/**
 * Adds [exception] to the list of exceptions that were
 * suppressed to deliver this exception, unless it is this exception itself.
 */
@SinceKotlin(version = "1.1")
@HidesMembers
public static void addSuppressed(@NonNull Throwable throwable, @NonNull Throwable exception) {
    Intrinsics.checkNotNullParameter(throwable, "<this>");
    Intrinsics.checkNotNullParameter(exception, "exception");
    // Skipping the exception itself avoids Throwable.addSuppressed throwing
    // IllegalArgumentException, which it does when an exception is asked to suppress itself.
    if (throwable != exception) {
        PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(throwable, exception);
    }
}

/**
 * Returns an array of stack trace elements representing the stack trace pertaining to this throwable.
 */
@NonNull
public static final StackTraceElement[] getStackTraceArray(@NonNull Throwable throwable) {
    Intrinsics.checkNotNullParameter(throwable, "<this>");
    StackTraceElement[] stackTrace = throwable.getStackTrace();
    // Asserts that the array from getStackTrace is non-null before returning it. The array can
    // still be empty.
    Intrinsics.checkNotNull(stackTrace);
    return stackTrace;
}

/**
 * Returns the list of exceptions that were suppressed to deliver this exception.
 */
@NonNull
public static final List<Throwable> getSuppressedList(@NonNull Throwable throwable) throws IllegalAccessException, InvocationTargetException {
    Intrinsics.checkNotNullParameter(throwable, "<this>");
    return PlatformImplementationsKt.IMPLEMENTATIONS.getSuppressed(throwable);
}

@SinceKotlin(version = "1.4")
public static void noopThrowableSince14(Throwable throwable) {
}

public static void noopThrowable(Throwable throwable) {
}

@SinceKotlin(version = "1.4")
@NonNull
public static String stackTraceToString(@NonNull Throwable throwable) {
    Intrinsics.checkNotNullParameter(throwable, "<this>");
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    throwable.printStackTrace(pw);
    // The trace is printed into an in-memory writer and flushed before it is read, so any buffered
    // output ends up in the returned string.
    pw.flush();
    String result = sw.toString();
    Intrinsics.checkNotNullExpressionValue(result, "sw.toString()");
    return result;
}
}
