/*
 * Maps license list responses into domain models. toLicenseListModel copies the payment flags and
 * agent counts and converts each list entry through toLicenseModel, keeping their order.
 * toLicenseModel turns the numeric status into a LicenseStatus, parses the type string to a
 * nullable int, formats the start and end times in the entry's own timezone, and sets a flag when
 * the product type equals "E".
 */
package raltetix.androidViewer.cn.data.model.response;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

import app.core.LicenseStatus;
import app.core.TimeFormatter;
import kotlin.text.StringsKt;

import raltetix.androidViewer.cn.domain.model.LicenseListModel;
import raltetix.androidViewer.cn.domain.model.LicenseModel;

@SourceDebugExtension("SMAP\nLicenseListResponse.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LicenseListResponse.kt\nraltetix/androidViewer/cn/data/model/response/LicenseListResponseKt\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,59:1\n1549#2:60\n1620#2,3:61\n*S KotlinDebug\n*F\n+ 1 LicenseListResponse.kt\nraltetix/androidViewer/cn/data/model/response/LicenseListResponseKt\n*L\n35#1:60\n35#1:61,3\n*E\n")
public final class LicenseListResponseKt {
    @NotNull
    public static final LicenseListModel toLicenseListModel(@NotNull LicenseListResponse licenseListResponse) {
        Intrinsics.checkNotNullParameter(licenseListResponse, "<this>");
        boolean firstPayment = licenseListResponse.getFirstPayment();
        boolean licenseUpgrade = licenseListResponse.getLicenseUpgrade();
        int activatedAgentCount = licenseListResponse.getActivatedAgentCount();
        int installedAgentCount = licenseListResponse.getInstalledAgentCount();
        Iterable<LicenseInfo> list = licenseListResponse.getList();
        // Presizes the list to the source's size when it is a Collection, otherwise to 10.
        ArrayList<LicenseModel> licenseModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (LicenseInfo licenseInfo : list) {
            licenseModels.add(toLicenseModel(licenseInfo));
        }
        return new LicenseListModel(firstPayment, licenseUpgrade, activatedAgentCount, installedAgentCount, licenseModels);
    }

    @NotNull
    public static final LicenseModel toLicenseModel(@NotNull LicenseInfo licenseInfo) {
        Intrinsics.checkNotNullParameter(licenseInfo, "<this>");
        // Unknown or missing status codes are treated as active.
        Integer status = licenseInfo.getStatus();
        LicenseStatus licenseStatus;
        // Code 1 has no branch of its own, so it reaches the same ACTIVE result as null or any
        // code above 4.
        if (status != null && status.intValue() == 0) {
            licenseStatus = LicenseStatus.STAND_BY;
        } else if (status != null && status.intValue() == 2) {
            licenseStatus = LicenseStatus.ACTIVE;
        } else if (status != null && status.intValue() == 3) {
            licenseStatus = LicenseStatus.EXPIRED;
        } else if (status != null && status.intValue() == 4) {
            licenseStatus = LicenseStatus.CANCELED;
        } else {
            licenseStatus = LicenseStatus.ACTIVE;
        }
        TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
        // toIntOrNull yields null for a non-numeric type such as "A" instead of throwing. Both
        // times use the entry's single timezone, and the product flag is true only on an exact
        // match with "E".
        return new LicenseModel(licenseInfo.getId(), licenseStatus, StringsKt.toIntOrNull(licenseInfo.getType()), licenseInfo.getAgentCount(),
                timeFormatter.formatTime(licenseInfo.getLicenseStartTime(), licenseInfo.getTimezone()),
                timeFormatter.formatTime(licenseInfo.getLicenseEndTime(), licenseInfo.getTimezone()),
                Intrinsics.areEqual(licenseInfo.getProductType(), "E"));
    }
}
