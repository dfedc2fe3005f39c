/*
 * `init` must run first: it stores the application context, a product label, client type, version
 * and `Config`. `report` then builds an `ErrorLogItem` from these plus a random id, the current
 * time, the user key and the device description. It saves the item in `ErrorLogStore`, then starts
 * the configured upload service with the collector URL as an extra.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.raltetix.rscommon.errorlog.ELUploadService;

import java.util.UUID;

/**
 * Error reporting of the app: report() stores an error with this client's description and starts
 * the upload service named by the Config, which posts the stored reports to the service's
 * error-log collector.
 */
public final class LogTags {
    /** Class names of the upload service and retry job, and the collector URL. */
    public interface Config {
        String getUploadJobClassName();

        String getUploadClassName();

        String getServerUrl();
    }

    private static Context context;
    private static Config config;
    private static String product = "";
    private static String clientType = "";
    private static String version = "";

    private LogTags() {
    }

    public static void init(Context context, ProductInfo productInfo, ClientType type, String version, Config config) {
        // The application context is kept so that a static field does not hold an activity beyond
        // its life.
        LogTags.context = context.getApplicationContext();
        // For example, name "Viewer" and code "42" give "Viewer (42)".
        LogTags.product = productInfo.name + " (" + productInfo.code + ")";
        LogTags.clientType = String.valueOf(type);
        LogTags.version = version;
        LogTags.config = config;
    }

    public static Config getConfig() {
        return config;
    }

    /** Stores the error and starts its upload. Does nothing before init. */
    public static void report(String errorCode, String errorMessage, String errorDetail) {
        // Context is set only by `init`, so this also means config is set past this point.
        if (context == null) {
            return;
        }
        ErrorLogItem item = new ErrorLogItem();
        item.error.id = UUID.randomUUID().toString();
        item.error.errorCode = errorCode == null ? "" : errorCode;
        item.error.errorMessage = errorMessage == null ? "" : errorMessage;
        item.error.errorDetail = errorDetail == null ? "" : errorDetail;
        item.error.timestamp = System.currentTimeMillis();
        // Empty when there is no `AppSession`. Otherwise it is that session's user key.
        item.error.correlationId = AppSession.getInstance() == null ? "" : AppSession.getInstance().userInfo.userKey;
        item.clientInfo.product = product;
        item.clientInfo.clientType = clientType;
        item.clientInfo.version = version;
        item.clientInfo.device = Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
        // Stored before the service start is tried, so a failed start still leaves the item in the
        // store.
        ErrorLogStore.getInstance(context).add(item);
        try {
            // The class name comes from `Config`, letting the app choose which service class to
            // start.
            Intent intent = new Intent().setClassName(context, config.getUploadClassName());
            intent.putExtra(ELUploadService.UPLOAD_URL, config.getServerUrl());
            context.startService(intent);
        } catch (RuntimeException e) {
            AppLogger.logException(e);
        }
    }
}
