/*
 * Loads the product type, custom address, account and proxy settings from private preferences into
 * public fields, and derives the address in use from them. load and save both end in updateHost,
 * so serverAddr and serverHost always follow the stored type and are never stored themselves. init
 * makes the one shared instance; getInstance and get return null until it runs. Per-agent
 * connection facts sit in the same file under keys prefixed by the agent's guid.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which web service the app talks to, kept in "pref.environment". serverAddr is the built-in
 * address of the product type, serverCustomAddr the address set in About (used by SERVER), and
 * serverHost the one in use.
 */
public class AppEnvironment {
    private static final String PREF_NAME = "pref.environment";
    private static AppEnvironment instance;

    private final Context context;
    private final SharedPreferences prefs;

    public AuthType.ProductType2 productType = AuthType.ProductType2.STANDARD;
    public String serverAddr = "";
    public String serverCustomAddr = "";
    public String serverHost = "";
    public boolean omitPort;
    public String company = "";
    public String accountName = "";

    public boolean useProxy;
    public String proxyAddress = "";
    public String proxyPort = "";
    public String proxyUserId = "";
    public String proxyUserPass = "";
    /** Minutes a session may stay open in the background (About's timer; -1 always). */
    public int backgroundModeTime;
    /** Read by About (isFlagSet); nothing in this build sets it. */
    public boolean flag;

    /** Basic-auth account the SSO web pages answer a server's HTTP auth request with. */
    public boolean httpAuthEnabled;
    public String httpAuthId = "";
    public String httpAuthPassword = "";

    private AppEnvironment(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        load();
    }

    /**
     * Always builds a fresh instance and rereads the preferences, replacing the one other code
     * gets through getInstance.
     */
    public static AppEnvironment init(Context context) {
        instance = new AppEnvironment(context);
        return instance;
    }

    /**
     * Builds the instance only when none exists or reload is true, so repeated calls keep
     * in-memory edits that were not saved.
     */
    public static AppEnvironment init(Context context, boolean reload) {
        if (instance == null || reload) {
            init(context);
        }
        return instance;
    }

    public static AppEnvironment getInstance() {
        return instance;
    }

    public static AppEnvironment get() {
        return instance;
    }

    /** The server address in use without a trailing "/", for building page URLs. */
    public String getServerUrl() {
        return serverHost.endsWith("/") ? serverHost.substring(0, serverHost.length() - 1) : serverHost;
    }

    /** What identifies this device (About's Device ID: its MAC address, else its device id), with separator between the MAC's bytes. */
    public String getDeviceID(String separator) {
        // Each ":" in the device info becomes separator, so with "-" a value like aa:bb becomes
        // aa-bb.
        return AgentHelper.getDeviceInfo(context).replace(":", separator);
    }

    public void load() {
        try {
            // A stored name that no constant matches throws IllegalArgumentException, which falls
            // back to STANDARD instead of failing the load.
            productType = AuthType.ProductType2.valueOf(prefs.getString("productType", AuthType.ProductType2.STANDARD.name()));
        } catch (IllegalArgumentException e) {
            productType = AuthType.ProductType2.STANDARD;
        }
        serverCustomAddr = prefs.getString("serverCustomAddr", "");
        omitPort = prefs.getBoolean("omitPort", false);
        company = prefs.getString("company", "");
        accountName = prefs.getString("accountName", "");
        useProxy = prefs.getBoolean("useProxy", false);
        proxyAddress = prefs.getString("proxyAddress", "");
        proxyPort = prefs.getString("proxyPort", "");
        proxyUserId = prefs.getString("proxyUserId", "");
        proxyUserPass = prefs.getString("proxyUserPass", "");
        backgroundModeTime = prefs.getInt("backgroundModeTime", 0);
        // Must run after productType and serverCustomAddr are read, since the host in use is
        // derived from them.
        updateHost();
    }

    public void save() {
        // commit writes synchronously, so the values are on disk before updateHost runs; httpAuth
        // fields and flag are not in this set and live only in memory.
        prefs.edit()
                .putString("productType", productType.name())
                .putString("serverCustomAddr", serverCustomAddr)
                .putBoolean("omitPort", omitPort)
                .putString("company", company)
                .putString("accountName", accountName)
                .putBoolean("useProxy", useProxy)
                .putString("proxyAddress", proxyAddress)
                .putString("proxyPort", proxyPort)
                .putString("proxyUserId", proxyUserId)
                .putString("proxyUserPass", proxyUserPass)
                .putInt("backgroundModeTime", backgroundModeTime)
                .commit();
        updateHost();
    }

    private void updateHost() {
        // The built-in address is looked up from the type each time; SERVER takes the custom
        // address instead, so an empty custom address leaves serverHost empty.
        serverAddr = IntentFactory.getDefaultAddress(context, productType);
        serverHost = productType == AuthType.ProductType2.SERVER ? serverCustomAddr : serverAddr;
    }

    /** Sets the product type only when none was stored yet. */
    public void initServer(Context context, AuthType.ProductType2 type) {
        // contains is false only before any save, so the first call stores type and later calls
        // keep whatever was chosen.
        if (!prefs.contains("productType")) {
            changeProductType(context, type);
        }
    }

    public void changeProductType(Context context, AuthType.ProductType2 type) {
        // save both persists and rederives serverHost, so the new type takes effect at once.
        productType = type;
        save();
    }

    public void setCustomAddress(String address) {
        // null becomes "" and surrounding spaces are dropped: " host:8080 " is stored as
        // "host:8080".
        serverCustomAddr = address == null ? "" : address.trim();
        save();
    }

    public void updateServerAddress(String address) {
        setCustomAddress(address);
    }

    /** The host of serverHost ("[scheme://]host[:port]"). */
    public String getHost() {
        return serverHost.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("[:/].*$", "");
    }

    /** The port written in serverHost, or 0 for the scheme's default. */
    public int getPort() {
        String port = serverHost.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("/.*$", "").replaceFirst("^[^:]*:?", "");
        return port.matches("[0-9]+") ? Integer.parseInt(port) : 0;
    }

    /** How an agent is reached: kept under "<guid>." keys; account and port encoded. */
    public static class EnvironmentInfo {
        public String serverType;
        public String relayType;
        public String account;
        public String host;
        public String port;
    }

    public EnvironmentInfo getInfo(String guid) {
        EnvironmentInfo info = new EnvironmentInfo();
        info.serverType = prefs.getString(guid + ".serverType", "");
        info.relayType = prefs.getString(guid + ".relayType", "");
        info.account = prefs.getString(guid + ".account", "");
        // An agent with no stored host falls back to the current server's host; the other fields
        // default to "".
        info.host = prefs.getString(guid + ".host", getHost());
        info.port = prefs.getString(guid + ".port", "");
        return info;
    }
}
