package webservice;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Single sign-on part of the web-service stand-in (not the real service or a real identity
 * provider): the SAML2 registration look-up by e-mail domain, the SAML2 and d ACCOUNT login pages
 * (a form checked against the data file's accounts; on success the page hands the company id and
 * the encrypted user id to the app's "MobileAppResult" bridge), and the sign-in grant that the
 * app's following appinfo.aspx login (oauthLogin=Y, no password) uses once.
 */
class SsoStandIn {
    static final String REGISTRATION_ID = "/saml2/app/registration_id";
    static final String SAML2_LOGIN = "/saml2/app/login/";
    static final String DOCOMO_LOGIN = "/oauth2/app/login/docomo";
    /** Answer code of the look-up for a domain without SAML2 sign-in (the app shows it). */
    static final int NO_SAML2 = 110;
    /** Key of the text cipher the app's WebCrypto shares with the service. */
    private static final byte[] WEB_KEY = "RvWebCryptoKey16".getBytes(StandardCharsets.UTF_8);

    private final WebServiceStub service;
    /** saml2|domain|registrationId|companyId|logoutUrl */
    private final List<String[]> saml2 = new ArrayList<>();
    /** daccount|dAccountId|password|companyId|userId */
    private final List<String[]> dAccounts = new ArrayList<>();
    /** companyId/userId signed in at a page and not yet logged in to the app. */
    private final Set<String> grants = new HashSet<>();

    SsoStandIn(WebServiceStub service) {
        this.service = service;
    }

    void add(String[] line) {
        ("saml2".equals(line[0]) ? saml2 : dAccounts).add(line);
    }

    static boolean handles(String path) {
        return path.startsWith("/saml2/") || path.startsWith("/oauth2/");
    }

    /** Takes the grant of a page sign-in for this account; false when there is none. */
    synchronized boolean takeGrant(WebServiceStub.Account account) {
        return grants.remove(account.companyId + "/" + account.userId);
    }

    void handle(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        Map<String, String> p = WebServiceStub.form(new String(WebServiceStub.readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) p.putAll(WebServiceStub.form(query));
        synchronized (this) {
            if (REGISTRATION_ID.equals(path) && "GET".equals(method)) {
                WebServiceStub.send(ex, 200, registrationId(p.get("email")));
            } else if (path.startsWith(SAML2_LOGIN) && ("GET".equals(method) || "POST".equals(method))) {
                page(ex, saml2Login(path.substring(SAML2_LOGIN.length()), p));
            } else if (DOCOMO_LOGIN.equals(path) && "POST".equals(method)) {
                page(ex, docomoLogin(p));
            } else {
                WebServiceStub.send(ex, 404, WebServiceStub.error(111, "Unknown service " + method + " " + path));
            }
        }
    }

    String registrationId(String email) {
        if (WebServiceStub.empty(email) || !email.contains("@")) return WebServiceStub.error(515, "E-mail address required");
        String domain = email.substring(email.indexOf('@') + 1).toLowerCase();
        for (String[] s : saml2) {
            if (s[1].equalsIgnoreCase(domain)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("resultCode", "100");
                m.put("registrationId", s[2]);
                m.put("logoutUrl", s.length > 4 ? s[4] : "");
                return WebServiceStub.json(m);
            }
        }
        return WebServiceStub.error(NO_SAML2, "No SAML2 sign-in for " + domain);
    }

    /** The company's sign-in form; a posted user of that company signs in. */
    String saml2Login(String registrationId, Map<String, String> p) {
        String[] registration = null;
        for (String[] s : saml2) {
            if (s[2].equals(registrationId)) registration = s;
        }
        if (registration == null) return "<html><body><p>Unknown identity provider " + registrationId + "</p></body></html>";
        String action = SAML2_LOGIN + registrationId;
        if (p.get("userId") == null) return form("SAML2 sign-in", action, "userId", "");
        for (WebServiceStub.Account a : service.accounts) {
            if (a.companyId.equals(registration[3]) && a.userId.equals(p.get("userId")) && a.password.equals(p.get("password"))) {
                return result("samlLoginResult", a);
            }
        }
        return form("SAML2 sign-in", action, "userId", "Wrong user ID or password.");
    }

    /** The d ACCOUNT sign-in form (opened with an empty POST); a known d ACCOUNT signs in as its app account. */
    String docomoLogin(Map<String, String> p) {
        if (p.get("dAccountId") == null) return form("d ACCOUNT", DOCOMO_LOGIN, "dAccountId", "");
        for (String[] d : dAccounts) {
            if (d[1].equals(p.get("dAccountId")) && d[2].equals(p.get("password"))) {
                for (WebServiceStub.Account a : service.accounts) {
                    if (a.companyId.equals(d[3]) && a.userId.equals(d[4])) return result("oauthLoginResult", a);
                }
            }
        }
        return form("d ACCOUNT", DOCOMO_LOGIN, "dAccountId", "Wrong d ACCOUNT ID or password.");
    }

    static String form(String title, String action, String idField, String message) {
        return "<html><body><h1>" + title + "</h1><p>" + message + "</p>"
                + "<form method=\"post\" action=\"" + action + "\">"
                + "<input name=\"" + idField + "\"><input type=\"password\" name=\"password\">"
                + "<button type=\"submit\">Sign in</button></form></body></html>";
    }

    /** The page that hands the sign-in to the app's bridge, and the grant for the app's login. */
    String result(String bridgeMethod, WebServiceStub.Account a) {
        grants.add(a.companyId + "/" + a.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", "0");
        m.put("bizId", a.companyId);
        m.put("webId", encrypt(a.userId));
        System.out.println("SSO sign-in of " + a.userId + " (" + a.companyId + ")");
        return "<html><body><script>MobileAppResult." + bridgeMethod + "('" + WebServiceStub.json(m) + "');</script></body></html>";
    }

    static String encrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(WEB_KEY, "AES"), new IvParameterSpec(new byte[16]));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void page(HttpExchange ex, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
