package raltetix.androidViewer.cn.data.enums;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import raltetix.androidViewer.cn.R;

@Metadata(d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\b\n\u0002\b\f\b\u0086\u0001\u0018\0 \u000e2\b\u0012\u0004\u0012\u00020\u00000\u0001:\u0001\u000eB\u0017\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0005R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007R\u0011\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0007j\u0002\b\tj\u0002\b\nj\u0002\b\u000bj\u0002\b\fj\u0002\b\r\u00a8\u0006\u000f", d2 = {"Lrsupport/androidViewer/cn/data/enums/PaymentType;",
        "", "code", "", "resId", "(Ljava/lang/String;III)V", "getCode", "()I", "getResId", "NEW", "RENEWAL", "ADD_PC",
        "UPGRADE", "DOWNGRADE", "Companion", "app_chinaRelease"}, k = 1, mv = {1, 8, 0}, xi = 48)
public enum PaymentType {
    NEW(0, R.string.type_new_payment),
    RENEWAL(1, R.string.pay_to_renew),
    ADD_PC(2, R.string.type_add_pc),
    UPGRADE(3, R.string.type_upgrade),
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

    @Metadata(d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007", d2 = {"Lrsupport/androidViewer/cn/data/enums/PaymentType$Companion;",
            "", "()V", "fromCode", "Lrsupport/androidViewer/cn/data/enums/PaymentType;", "code", "", "app_chinaRelease"}, k = 1, mv = {1,
            8, 0}, xi = 48)
    @SourceDebugExtension("SMAP\nPaymentType.kt\nKotlin\n*S Kotlin\n*F\n+ 1 PaymentType.kt\nraltetix/androidViewer/cn/data/enums/PaymentType$Companion\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,15:1\n1#2:16\n*E\n")
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Nullable
        public final PaymentType fromCode(int code) {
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
