/*
 * Holds one process-wide instance that parks the viewer's shared objects: the current activity and
 * canvas activities, the screen bitmap, frame source, connection manager, session, settings,
 * connection state, preferences, remote view, file transfer, storage and statistics. Callers fetch
 * it with getInstance and read or replace each reference through its getter and setter. Nothing
 * here copies, validates or links the objects to one another. A fresh instance starts with its own
 * AppStorage, ConnectionManager, ConnectionInfo and Statistics, and every other reference stays
 * null until some caller sets it.
 */
package app.core;

import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

import com.raltetix.remoteview.view.RemoteScreenView;

import raltetix.androidViewer.remoteview.ScreenCanvasActivity;
import raltetix.androidViewer.remoteview.ScreenCanvasMobileActivity;

public class AppState {
    /**
     * Created lazily by getInstance and swapped out as a whole by reset.
     */
    private static AppState instance;

    private Bitmap screenBitmap;
    private AppCompatActivity activity;
    private FrameSource frameSource;

    private DialogFactory licenseInfo;
    private ErrorDialog userInfo;

    private ConnectionManager connectionManager;
    private ScreenCanvasMobileActivity screenCanvasMobileActivity;
    private ScreenCanvasActivity screenCanvasActivity;
    private SessionInfo sessionInfo;
    private ViewerSettings settings;
    private ConnectionState connection;
    private ConnectionInfo preferences;
    private RemoteScreenView remoteView;
    private FileTransferManager fileTransfer;
    private AppStorage storage;
    private Statistics statistics;

    /**
     * Replaces the shared instance with a new one, so references held only by the old instance are
     * no longer reachable through getInstance; unlike getInstance, this method takes no lock.
     */
    public static void reset() {
        instance = new AppState();
    }

    /**
     * Synchronized so that two concurrent first calls cannot each build a separate instance; later
     * calls just return the existing one.
     */
    public static synchronized AppState getInstance() {
        if (instance == null) {
            reset();
        }
        return instance;
    }

    /**
     * The fields are cleared first, then storage and the connection manager are filled through
     * their setters, so a new state has non-null storage, connectionManager, preferences and
     * statistics. The screenBitmap, frameSource, sessionInfo, settings, connection and canvas
     * activity fields are left null.
     */
    public AppState() {
        this.storage = null;
        this.connectionManager = null;
        this.preferences = new ConnectionInfo();
        this.statistics = new Statistics();
        this.remoteView = null;
        this.fileTransfer = null;
        this.activity = null;
        this.licenseInfo = null;
        this.userInfo = null;

        setStorage(new AppStorage());
        setConnectionManager(new ConnectionManager());
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public void setSettings(ViewerSettings settings) {
        this.settings = settings;
    }

    public void setConnection(ConnectionState connection) {
        this.connection = connection;
    }

    public void setPreferences(ConnectionInfo preferences) {
        this.preferences = preferences;
    }

    public void setRemoteView(RemoteScreenView remoteView) {
        this.remoteView = remoteView;
    }

    public void setFileTransfer(FileTransferManager fileTransfer) {
        this.fileTransfer = fileTransfer;
    }

    public void setStorage(AppStorage storage) {
        this.storage = storage;
    }

    public void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }

    public Bitmap getScreenBitmap() {
        return screenBitmap;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public FrameSource getFrameSource() {
        return frameSource;
    }

    public DialogFactory getLicenseInfo() {
        return licenseInfo;
    }

    public ErrorDialog getUserInfo() {
        return userInfo;
    }

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public ScreenCanvasMobileActivity getScreenCanvasMobileActivity() {
        return screenCanvasMobileActivity;
    }

    public ScreenCanvasActivity getScreenCanvasActivity() {
        return screenCanvasActivity;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public ViewerSettings getSettings() {
        return settings;
    }

    public ConnectionState getConnection() {
        return connection;
    }

    public ConnectionInfo getPreferences() {
        return preferences;
    }

    public RemoteScreenView getRemoteView() {
        return remoteView;
    }

    public FileTransferManager getFileTransfer() {
        return fileTransfer;
    }

    public AppStorage getStorage() {
        return storage;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public void setScreenBitmap(Bitmap screenBitmap) {
        this.screenBitmap = screenBitmap;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setFrameSource(FrameSource frameSource) {
        this.frameSource = frameSource;
    }

    public void setLicenseInfo(DialogFactory licenseInfo) {
        this.licenseInfo = licenseInfo;
    }

    public void setUserInfo(ErrorDialog userInfo) {
        this.userInfo = userInfo;
    }

    public void setConnectionManager(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    public void setScreenCanvasMobileActivity(ScreenCanvasMobileActivity screenCanvasMobileActivity) {
        this.screenCanvasMobileActivity = screenCanvasMobileActivity;
    }

    public void setScreenCanvasActivity(ScreenCanvasActivity screenCanvasActivity) {
        this.screenCanvasActivity = screenCanvasActivity;
    }
}
