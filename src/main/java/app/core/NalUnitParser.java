/*
 * Tests whether a byte frame is an H.264 sequence parameter set. It looks for an Annex B start
 * code of three bytes (00 00 01) or four (00 00 00 01) and reads the NAL unit type from the low
 * five bits of the byte after it. Type 7 means SPS.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NalUnitParser {

    @NonNull
    private final byte[] frame;

    public static final Companion COMPANION = new Companion(null);

    private static final int SPS_NAL_TYPE = 7;

    public NalUnitParser(@NonNull byte[] frame) {
        Intrinsics.checkNotNullParameter(frame, "frame");
        this.frame = frame;
    }

    private final int nalType() {
        // Example: for the frame 00 00 00 01 67, the short check fails at byte 2 and the long
        // check passes, so 0x67 & 31 = 7. A frame without a start code yields -1.
        return hasShortStartCode() ? frame[3] & 31 : (hasLongStartCode() ? frame[4] & 31 : -1);
    }

    private final boolean hasHeader() {
        return frame.length >= 4;
    }

    private final boolean hasShortStartCode() {
        byte[] bytes = frame;
        return bytes.length > 3 && bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 1;
    }

    private final boolean hasLongStartCode() {
        byte[] bytes = frame;
        return bytes.length > 4 && bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 0 && bytes[3] == 1;
    }

    public final boolean isSps() {
        if (hasHeader()) {
            return nalType() == SPS_NAL_TYPE;
        }
        return false;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaults) {
            this();
        }
    }
}
