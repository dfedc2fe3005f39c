/*
 * Enumerates payment kinds, each pairing a numeric code with a string resource id for its label.
 * The companion's fromCode maps a code back to its constant by a linear scan over values().
 */
package raltetix.androidViewer.cn.data.enums;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import raltetix.androidViewer.cn.R;

public enum PaymentType {
    NEW(0, R.string.type_new_payment),
    RENEWAL(1, R.string.pay_to_renew),
    ADD_PC(2, R.string.type_add_pc),
    UPGRADE(3, R.string.type_upgrade),
    /**
     * The codes are not contiguous: 4 has no constant, so fromCode(4) returns null.
     */
    DOWNGRADE(5, R.string.type_downgrade);

    @NotNull
    public static final Companion Companion = new Companion(null);
    private final int code;
    private final int resId;

    PaymentType(int code, int resId) {
        this.code = code;
        this.resId = resId;
    }

    public final int getCode() {
        return this.code;
    }

    public final int getResId() {
        return this.resId;
    }

    @SourceDebugExtension("SMAP\nPaymentType.kt\nKotlin\n*S Kotlin\n*F\n+ 1 PaymentType.kt\nraltetix/androidViewer/cn/data/enums/PaymentType$Companion\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,15:1\n1#2:16\n*E\n")
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns the first constant whose code matches, or null when none does; for example,
         * fromCode(3) stops at UPGRADE on the fourth step, while fromCode(-1) scans all five and
         * returns null.
         */
        @Nullable
        public static PaymentType fromCode(int code) {
            PaymentType[] values = PaymentType.values();
            int length = values.length;
            PaymentType paymentType = null;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                PaymentType candidate = values[i];
                if (candidate.getCode() == code) {
                    paymentType = candidate;
                    break;
                }
                i++;
            }
            return paymentType;
        }
    }
}
