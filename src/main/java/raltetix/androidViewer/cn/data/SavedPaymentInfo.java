/*
 * Holds payment state for the whole process in two static fields, the activated license list and
 * the price info, which stay null until the setters assign them. The static flag getters check the
 * field for null first and return false or an empty string, while the instance getters throw an
 * uninitialized-property exception if read before being set. Because the fields are static, every
 * caller shares one copy, and a setter call replaces it for everyone.
 */
package raltetix.androidViewer.cn.data;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import raltetix.androidViewer.cn.domain.model.LicenseListModel;
import raltetix.androidViewer.cn.domain.model.PriceInfoModel;

public final class SavedPaymentInfo {
    public static LicenseListModel activatedLicenseList;
    public static PriceInfoModel priceInfo;

    @NotNull
    public static final SavedPaymentInfo INSTANCE = new SavedPaymentInfo();

    private SavedPaymentInfo() {
    }

    @NotNull
    public static final String getTimezone() {
        // Checks the field directly, so a call made before setPriceInfo gets an empty string
        // rather than the exception that getPriceInfo would raise.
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
        // This throws the uninitialized-property exception, so the return below is never reached;
        // setActivatedLicenseList must run before this getter is used.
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

    /**
     * Only priceInfo is checked, so the license list may still be unset when this returns true.
     */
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
