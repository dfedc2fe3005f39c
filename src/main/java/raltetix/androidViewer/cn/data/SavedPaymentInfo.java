package raltetix.androidViewer.cn.data;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import raltetix.androidViewer.cn.domain.model.LicenseListModel;
import raltetix.androidViewer.cn.domain.model.PriceInfoModel;

@Metadata(d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0004\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\n8FX\u0087\u0004\u00a2\u0006\f\u0012\u0004\b\u000b\u0010\u0002\u001a\u0004\b\t\u0010\fR\u001a\u0010\r\u001a\u00020\n8FX\u0087\u0004\u00a2\u0006\f\u0012\u0004\b\u000e\u0010\u0002\u001a\u0004\b\r\u0010\fR\u0011\u0010\u000f\u001a\u00020\n8F\u00a2\u0006\u0006\u001a\u0004\b\u000f\u0010\fR\u001a\u0010\u0010\u001a\u00020\n8FX\u0087\u0004\u00a2\u0006\f\u0012\u0004\b\u0011\u0010\u0002\u001a\u0004\b\u0010\u0010\fR\u001a\u0010\u0012\u001a\u00020\u0013X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017R\u001a\u0010\u0018\u001a\u00020\u00198FX\u0087\u0004\u00a2\u0006\f\u0012\u0004\b\u001a\u0010\u0002\u001a\u0004\b\u001b\u0010\u001c\u00a8\u0006\u001d", d2 = {"Lrsupport/androidViewer/cn/data/SavedPaymentInfo;",
        "", "()V", "activatedLicenseList", "Lrsupport/androidViewer/cn/domain/model/LicenseListModel;",
        "getActivatedLicenseList", "()Lrsupport/androidViewer/cn/domain/model/LicenseListModel;",
        "setActivatedLicenseList", "(Lrsupport/androidViewer/cn/domain/model/LicenseListModel;)V", "isExistLicense", "",
        "isExistLicense$annotations", "()Z", "isFirstLicense", "isFirstLicense$annotations", "isInit",
        "isLicenseUpgrade", "isLicenseUpgrade$annotations", "priceInfo",
        "Lrsupport/androidViewer/cn/domain/model/PriceInfoModel;", "getPriceInfo",
        "()Lrsupport/androidViewer/cn/domain/model/PriceInfoModel;", "setPriceInfo",
        "(Lrsupport/androidViewer/cn/domain/model/PriceInfoModel;)V", "timezone", "", "getTimezone$annotations",
        "getTimezone", "()Ljava/lang/String;", "app_chinaRelease"}, k = 1, mv = {1, 8, 0}, xi = 48)
public final class SavedPaymentInfo {
    public static LicenseListModel activatedLicenseList;
    public static PriceInfoModel priceInfo;

    @NotNull
    public static final SavedPaymentInfo INSTANCE = new SavedPaymentInfo();

    private SavedPaymentInfo() {
    }

    @NotNull
    public static final String getTimezone() {
        return priceInfo != null ? INSTANCE.getPriceInfo().getTimezone() : "";
    }

    // Carries the annotations of the static timezone property.
    @JvmStatic
    public static void getTimezone$annotations() {
    }

    public static final boolean isExistLicense() {
        if (activatedLicenseList != null) {
            return INSTANCE.getActivatedLicenseList().isExistLicense();
        }
        return false;
    }

    @JvmStatic
    public static void isExistLicense$annotations() {
    }

    public static final boolean isFirstLicense() {
        if (activatedLicenseList != null) {
            return INSTANCE.getActivatedLicenseList().getFirstPayment();
        }
        return false;
    }

    @JvmStatic
    public static void isFirstLicense$annotations() {
    }

    public static final boolean isLicenseUpgrade() {
        if (activatedLicenseList != null) {
            return INSTANCE.getActivatedLicenseList().getLicenseUpgrade();
        }
        return false;
    }

    @JvmStatic
    public static void isLicenseUpgrade$annotations() {
    }

    @NotNull
    public final LicenseListModel getActivatedLicenseList() {
        LicenseListModel licenseListModel = activatedLicenseList;
        if (licenseListModel != null) {
            return licenseListModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("activatedLicenseList");
        return null;
    }

    @NotNull
    public final PriceInfoModel getPriceInfo() {
        PriceInfoModel priceInfoModel = priceInfo;
        if (priceInfoModel != null) {
            return priceInfoModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("priceInfo");
        return null;
    }

    public final boolean isInit() {
        return priceInfo != null;
    }

    public final void setActivatedLicenseList(@NotNull LicenseListModel licenseListModel) {
        Intrinsics.checkNotNullParameter(licenseListModel, "<set-?>");
        activatedLicenseList = licenseListModel;
    }

    public final void setPriceInfo(@NotNull PriceInfoModel priceInfoModel) {
        Intrinsics.checkNotNullParameter(priceInfoModel, "<set-?>");
        priceInfo = priceInfoModel;
    }
}
