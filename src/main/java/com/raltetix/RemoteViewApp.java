package com.raltetix;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.raltetix.commons.net.socket.config.RSNetConfig;
import com.raltetix.rsnetcl.RSNetCLL;
import com.raltetix.rsnetcl.RSNetLogCallback;
import com.raltetix.service.ErrorLogUploadImpl;
import com.raltetix.service.ErrorLogUploadJobImpl;

import dagger.hilt.android.HiltAndroidApp;

import app.core.ProductInfo;
import app.core.AppEnvironment;
import app.core.AppLogger;
import app.core.LogOutput;
import app.core.AppSession;
import app.core.AnalyticsTracker;
import app.core.LoginPref;
import app.core.LogTags;
import app.core.RsException;
import app.core.DefaultErrorMessages;
import app.core.ErrorMessageProvider;
import app.core.LogRelay;
import app.core.NotificationChannels;
import app.core.ActivityTracker;
import app.core.AppInitializer;
import app.core.ClientType;
import app.core.ColorPalette;
import app.core.AgentApi;

import raltetix.androidViewer.cn.R;

@HiltAndroidApp
public class RemoteViewApp extends RemoteViewAppBase {
    /**
     * Both statics are set in onCreate and stay null until it runs, so getAppContext returns null
     * and getCurrentActivity throws if called before that.
     */
    private static ActivityTracker activityTracker;
    private static Application appContext;

    // Reports a crash before handing it on to the previously installed handler.
    private class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
        /**
         * This is captured when the handler object is constructed, so it chains to whatever
         * handler was installed at that moment, not to one set later.
         */
        private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        public DefaultExceptionHandler() {
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // Report first and delegate last, because the chained handler may end the process and
            // nothing after it would run.
            LogTags.report(String.valueOf(60000), "App crashed: " + e.getMessage(), "UncaughtException");
            this.defaultHandler.uncaughtException(t, e);
        }
    }

    private void createNotificationChannels() {
        // Notification channels exist only from API 26, so nothing is created on older versions.
        // Creating an existing channel id again on a later launch is allowed and only updates its
        // name and description.
        if (Build.VERSION.SDK_INT >= 26) {
            String name = getString(R.string.remote_service_notification_channel_title);
            String description = getString(R.string.remote_service_notification_channel_description);
            NotificationChannel channel = NotificationChannels.create("RemoteService", name, 3);
            channel.setDescription(description);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Activity getCurrentActivity() {
        return activityTracker.getCurrentActivity();
    }

    private void initRsNetLogging() {
        // INFO is handed to the library as its log level. Callbacks carry cllType 0 to 4, which
        // maps onto verbose through error.
        RSNetConfig.INSTANCE.initLogCallback(new RSNetLogCallback() {
            @Override
            public void print(String callClass, String metod, int line, int cllType, String msg) {
                switch (cllType) {
                    case 0:
                        AppLogger.verbose(msg);
                        return;
                    case 1:
                        AppLogger.debug(msg);
                        return;
                    case 2:
                        AppLogger.info(msg);
                        return;
                    case 3:
                        AppLogger.warn(msg);
                        return;
                    case 4:
                        AppLogger.error(msg);
                        return;
                    // Any other cllType value, including a negative one, is dropped without
                    // logging.
                    default:
                        return;
                }
            }
        }, RSNetCLL.LOG_LEVEL.INFO);
    }

    private void logDeviceInfo() {
        AppLogger.info("Fingerprint: " + Build.FINGERPRINT);
        AppLogger.info(String.format("H/W: %s-%s", new Object[]{Build.MANUFACTURER, Build.MODEL}));
        AppLogger.info(String.format("Android: %s API %d", new Object[]{Build.VERSION.RELEASE, Integer.valueOf(Build.VERSION.SDK_INT)}));
        // The version name and code are also hard-coded in the LogTags.init call in onCreate, so
        // change both together.
        AppLogger.info(String.format("Version: %s(%d)", new Object[]{"8.1.4.2", Integer.valueOf(10136)}));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Object[] objArr = new Object[6];
        objArr[0] = Integer.valueOf(metrics.widthPixels);
        objArr[1] = Integer.valueOf(metrics.heightPixels);
        objArr[2] = Integer.valueOf(metrics.densityDpi);
        objArr[3] = Float.valueOf(metrics.density);
        objArr[4] = Float.valueOf(metrics.scaledDensity);
        objArr[5] = getString(R.string.is_xlarge);
        // For example, 1080x2400 at densityDpi 440 with font scale 1 prints "Resource: 1080x2400,
        // density=440(2.75, scaled=2.75), xlarge=..." since density is 440 / 160. xlarge is the
        // is_xlarge string resource picked for the current configuration.
        AppLogger.info(String.format("Resource: %dx%d, density=%d(%.2f, scaled=%.2f), xlarge=%s", objArr));
    }

    @Override
    public void onCreate() {
        // super.onCreate runs member injection first, so injected fields are usable from here on.
        super.onCreate();
        // This is set before every other step so code reached during the rest of startup can
        // already use getAppContext.
        appContext = this;
        createNotificationChannels();
        AppInitializer.INSTANCE.init(this);
        activityTracker = new ActivityTracker();
        // This is registered here because Application.onCreate runs before any activity of the
        // process is created.
        registerActivityLifecycleCallbacks(activityTracker);
        AppLogger.setLevel(2);
        // FirebaseApp must be initialised before FirebaseCrashlytics.getInstance, which needs the
        // default app.
        FirebaseApp.initializeApp((Context) this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        LogRelay.setOutput(new LogOutput() {
            @Override
            public void debug(String msg) {
                AppLogger.debug(msg);
            }

            @Override
            public void info(String msg) {
                AppLogger.info(msg);
            }

            @Override
            public void warn(String msg) {
                AppLogger.warn(msg);
            }
        });
        AppSession.init(getApplicationContext(), true);
        AppEnvironment.init(getApplicationContext(), true);
        LoginPref.init(getApplicationContext());
        // The server URL is read from AgentApi each time getServerUrl is called, not fixed here,
        // so the callback returns whatever URL AgentApi holds at that moment.
        LogTags.init(this, new ProductInfo("RemoteView", "ASP"), ClientType.Viewer, String.format("%s (%d)", new Object[]{"8.1.4.2", Integer.valueOf(10136)}), new LogTags.Config() {
            @Override
            @NonNull
            public String getUploadJobClassName() {
                return ErrorLogUploadJobImpl.class.getName();
            }

            @Override
            @NonNull
            public String getUploadClassName() {
                return ErrorLogUploadImpl.class.getName();
            }

            @Override
            @NonNull
            public String getServerUrl() {
                return AgentApi.INSTANCE.getUrlInfo().getCollectorUrl();
            }
        });
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler());
        // Colour tables and logger preparation run on a separate thread that onCreate never joins,
        // so nothing may assume they are finished when onCreate returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ColorPalette.buildRampArgbTable();
                ColorPalette.buildArgbTable();
                AppLogger.prepare();
            }
        }).start();
        logDeviceInfo();
        AnalyticsTracker.INSTANCE.initialize((Context) this);
        // Falls back to local messages for error codes the default table does not cover.
        RsException.setMessageProvider(new ErrorMessageProvider() {
            @Override
            public String getMessage(RsException exception) {
                // The default table is consulted first, so an entry there for any code below
                // overrides the local string.
                String msg = DefaultErrorMessages.get(RemoteViewApp.this.getApplicationContext(), exception);
                if (msg != null) {
                    return msg;
                }
                // Unlike the other codes, this text is a fixed English literal rather than a
                // string resource, so it is not translated.
                if (exception.getErrorCode() == 63805) {
                    return "Proxy auth error";
                }
                if (exception.getErrorCode() == 61005) {
                    return RemoteViewApp.this.getString(R.string.weberr_invalid_role);
                }
                if (exception.getErrorCode() == 61006) {
                    return RemoteViewApp.this.getString(R.string.cmderr_not_allowed_ip_address);
                }
                if (exception.getErrorCode() == 61007) {
                    return RemoteViewApp.this.getString(R.string.weberr_agent_not_login);
                }
                if (exception.getErrorCode() == 61008) {
                    return RemoteViewApp.this.getString(R.string.cmderr_session_socket_fail);
                }
                if (exception.getErrorCode() == 61009) {
                    return RemoteViewApp.this.getString(R.string.cmderr_noagent);
                }
                if (exception.getErrorCode() == 61011) {
                    return RemoteViewApp.this.getString(R.string.cmderr_can_not_control_myself);
                }
                if (exception.getErrorCode() == 61012) {
                    return RemoteViewApp.this.getString(R.string.msg_not_supported_viewer_android_version);
                }
                if (exception.getErrorCode() == 61013) {
                    return RemoteViewApp.this.getString(R.string.msg_err_kvm_not_use);
                }
                if (exception.getErrorCode() == 61014) {
                    return RemoteViewApp.this.getString(R.string.weberr_agent_expired);
                }
                if (exception.getErrorCode() == 61015) {
                    return RemoteViewApp.this.getString(R.string.weberr_active_fail);
                }
                if (exception.getErrorCode() == 61016) {
                    return RemoteViewApp.this.getString(R.string.cmderr_invalid_permission);
                }
                if (exception.getErrorCode() == 61018) {
                    return RemoteViewApp.this.getString(R.string.weberr_remote_agree_timeover);
                }
                // Unlisted codes fall through to a generic message, so code 61010 yields "Error
                // 61010".
                return "Error " + exception.getErrorCode();
            }
        });
        initRsNetLogging();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
