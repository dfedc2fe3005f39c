/*
 * Records drawing into a Picture. It begins recording at the given width and height, passes the
 * canvas to block, and ends recording in a finally block even when block throws. It then returns
 * the same Picture.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.InlineMarker;
import org.jetbrains.annotations.NotNull;
import android.graphics.Canvas;
import android.graphics.Picture;

public final class PictureKt {
    @NotNull
    public static final Picture record(@NotNull Picture record, int width, int height, @NotNull Function1<? super Canvas, Unit> block) {
        Canvas canvas = record.beginRecording(width, height);
        try {
            block.invoke(canvas);
            return record;
        } finally {
            InlineMarker.finallyStart(1);
            record.endRecording();
            InlineMarker.finallyEnd(1);
        }
    }
}
