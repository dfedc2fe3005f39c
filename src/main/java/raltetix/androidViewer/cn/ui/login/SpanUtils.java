/*
 * Turns a string into a SpannableString in which the first occurrence of a given substring is a
 * clickable link, with optional colour, underline and bold styling. The $default variant fills in
 * omitted options from a bit mask before delegating to createLinkSpan.
 */
package raltetix.androidViewer.cn.ui.login;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import kotlin.text.StringsKt;
import kotlin.Unit;
import androidx.annotation.ColorInt;

public final class SpanUtils {
    /**
     * Mask bit 2 sets color to 0, bit 4 sets underline to true and bit 8 sets bold to false. For
     * example, mask 14 keeps only the string, toSpan and clickEvent from the caller.
     */
    public static SpannableString createLinkSpan$default(String $this$createLinkSpan_u24default, String toSpan, int color, boolean underline, boolean bold, Function1 clickEvent, int mask, Object marker) {
        if ((mask & 2) != 0) {
            color = 0;
        }

        if ((mask & 4) != 0) {
            underline = true;
        }

        if ((mask & 8) != 0) {
            bold = false;
        }

        return createLinkSpan($this$createLinkSpan_u24default, toSpan, color, underline, bold, clickEvent);
    }

    @NotNull
    public static final SpannableString createLinkSpan(@NotNull String $this$createLinkSpan, @NotNull String toSpan, @ColorInt int color, boolean underline, boolean bold, @NotNull Function1<? super View, Unit> clickEvent) {
        Intrinsics.checkNotNullParameter($this$createLinkSpan, "<this>");
        Intrinsics.checkNotNullParameter(toSpan, "toSpan");
        Intrinsics.checkNotNullParameter(clickEvent, "clickEvent");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                Intrinsics.checkNotNullParameter(widget, "widget");
                // Drops deferred input events already queued for the widget before running the
                // handler.
                widget.cancelPendingInputEvents();
                clickEvent.invoke(widget);
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                Intrinsics.checkNotNullParameter(ds, "ds");
                super.updateDrawState(ds);
                // The superclass draw state applies the link styling, so underline is only ever
                // cleared here, never added.
                if (!underline) {
                    ds.setUnderlineText(false);
                }

                if (bold) {
                    ds.setTypeface(Typeface.DEFAULT_BOLD);
                }

            }
        };
        // Searches case-sensitively and uses the first match only. For example, "Agree to Terms"
        // with toSpan "Terms" gives start 9 and end 14. toSpan must occur in the string, since a
        // miss returns -1.
        int start = StringsKt.indexOf($this$createLinkSpan, toSpan, 0, false);
        int end = toSpan.length() + start;
        SpannableString spannable = new SpannableString((CharSequence)$this$createLinkSpan);
        spannable.setSpan(clickableSpan, start, end, 33);
        // Zero means no extra colour span, so the ClickableSpan's own link colour is drawn.
        if (color != 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, end, 33);
        }

        return spannable;
    }
}
