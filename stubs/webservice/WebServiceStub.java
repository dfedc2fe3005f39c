package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in of the viewer's web service (not the real service): answers the app's login calls
 * (appinfo.aspx, Google OTP, e-mail code, token refresh), the agent and group lists (paged, searched),
 * the agent check (state, delete, before a remote session), the pre-check, the Wake-on-LAN device
 * check and power-on, the session close, the remote-access requests (write, caution, approver search
 * and recent approvers, an agent's requests) and the agent user's agreement, and the error-log collector, from the accounts, groups and agents of a data file. Requests are form
 * POSTs; answers are one JSON object with resultCode 0 on success, or the error code the app's
 * ResponseException knows, with errorMessage.
 * Run: java -cp target/classes webservice.WebServiceStub PORT DATAFILE [RELAYPORT]
 */
public class WebServiceStub {
    static final String APPINFO = "/remoteview/command/app/appinfo.aspx";
    static final String EMAIL_SEND = "/services/api/twofactor/email/send";
    static final String EMAIL_CHECK = "/services/api/twofactor/email/check";
    static final String TOKEN_REFRESH = "/services/api/token/refresh";
    static final String AGENT_LIST = "/services/api/agent/list";
    static final String GROUP_LIST = "/services/api/agent/group/list";
    static final String AGENT_CHECK = "/services/api/agent/check";
    static final String AGENT_AGREE = "/services/api/agent/agree";
    static final String COLLECTOR = "/collector/el";
    static final String ACCESS_ID_CHECK = "/remoteview/Command/Viewer/viewer_accessid_check.aspx";
    static final String VIEWER_CALL = "/RemoteView/Command/Viewer/viewer_agent_call.aspx";
    static final String APPLY_FORM_CHECK = "/services/api/applyform/check";
    static final String WOL_DEVICE_CHECK = "/services/api/wol/device_check";
    static final String WOL_POWER_ON = "/services/api/wol/power_on";
    static final String REMOTE_STOP = "/services/api/agent/remote_stop";
    static final String VPRO_POWER = "/services/api/agent/vpro_power";
    static final String WRITE_FORM = "/services/api/applyform/write";
    static final String FORM_CAUTION = "/services/api/applyform/caution";
    static final String APPROVER_SEARCH = "/services/api/applyform/approver/search";
    static final String APPROVER_RECENT = "/services/api/applyform/approver/recent";
    static final String AGENT_FORMS = "/services/api/applyform/agent/list";
    /** Approvers a search answer holds at most. */
    static final int APPROVER_PAGE = 10;

    /** Wrong passwords in a row that lock an account, and how long the lock lasts. */
    static final int LOCK_LIMIT = 5;
    static final int LOCK_SECONDS = 300;

    static class Account {
        String companyId, userId, password, twoFactor, secret, userName;
        int failures;
        long lockedUntil;
    }

    static class Session {
        Account account;
        String accessToken = "", refreshToken = "";
        String mailCode;
        /** Agents this session asked to connect to (agent check), waiting for the agreement. */
        final List<String> requested = new ArrayList<>();
        /** The OTP code the session logged in again with (an agent's OTP step). */
        String otp;
        boolean mailChecked;
        /** Remote sessions opened by the access-id check: logkey to the agent's guid. */
        final Map<String, String> rooms = new HashMap<>();
    }

    /** The port of the relay stand-in (RelayStandIn) on this machine, handed out as the session's gateway. */
    public volatile int relayPort;

    final List<Account> accounts = new ArrayList<>();
    final List<String[]> groups = new ArrayList<>();
    final List<String[]> agents = new ArrayList<>();
    /** Per agent (guid), the further fields of its list row and state (PCTYPE, EXPIRED, ISACTIVE...). */
    final Map<String, Map<String, String>> agentFields = new HashMap<>();
    /** Guids of the agents deleted while the stand-in runs. */
    final List<String> deleted = new ArrayList<>();
    /** Per account (companyId|userId), its licence line. */
    final Map<String, String[]> licenses = new HashMap<>();
    /** Per company|user, its team: team|companyId|userId|team code|leader (1). */
    final Map<String, String[]> teams = new HashMap<>();
    /** Per account (companyId|userId), its policy on remembered sign-ins (savepolicy line). */
    final Map<String, String[]> savePolicies = new HashMap<>();
    /** Per account (companyId|userId), its agent list's USE_VRVD_VIEWER_MODE (viewermode line). */
    final Map<String, String> viewerModes = new HashMap<>();
    /** Approvers (approver lines), remote-access requests (request lines, then the submitted ones) and per company its caution text. */
    final List<String[]> approvers = new ArrayList<>();
    final List<String[]> requests = new ArrayList<>();
    final Map<String, String> cautions = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> lastMailCodes = new HashMap<>();
    /** The single sign-on pages and look-up (GET and POST, as the app's SSO screens send them). */
    final SsoStandIn sso = new SsoStandIn(this);
    /** Error logs received at /collector/el, newest last. */
    public final List<Map<String, String>> errorLogs = new CopyOnWriteArrayList<>();
    /** The China-market calls (/cn, /v2, the receipt pages). */
    final CnServiceStub cn = new CnServiceStub(this);
    /** Commands the viewer sent to agents through the agent check ("work guid"), which the agents carry out. */
    public final List<String> commands = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String data = args.length > 1 ? args[1] : "stubs/webservice/accounts.txt";
        WebServiceStub stub = start(port, data);
        if (args.length > 2) stub.relayPort = Integer.parseInt(args[2]);
        System.out.println("Web service stand-in on http://localhost:" + port + " with " + data);
    }

    /** Starts a stand-in on port (0 picks a free one) with the accounts of dataFile. */
    public static WebServiceStub start(int port, String dataFile) throws IOException {
        WebServiceStub stub = new WebServiceStub();
        stub.load(dataFile);
        stub.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to this mobile number (the stand-in's outbox). */
    public String lastSmsCode(String mobile) {
        return cn.lastSmsCode(mobile);
    }

    /** The last e-mail code sent to this address (the stand-in's outbox). */
    public synchronized String lastMailCode(String email) {
        return lastMailCodes.get(email);
    }

    void load(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            if ("account".equals(f[0])) {
                Account a = new Account();
                a.companyId = f[1];
                a.userId = f[2];
                a.password = f[3];
                a.twoFactor = f[4];
                a.secret = f[5];
                a.userName = f[6];
                accounts.add(a);
            } else if ("group".equals(f[0])) {
                groups.add(f);
            } else if ("agent".equals(f[0])) {
                agents.add(f);
            } else if ("state".equals(f[0])) {
                Map<String, String> fields = new LinkedHashMap<>();
                for (String pair : f[2].split(";")) {
                    int i = pair.indexOf('=');
                    if (i > 0) fields.put(pair.substring(0, i), pair.substring(i + 1));
                }
                agentFields.put(f[1], fields);
            } else if ("vpro".equals(f[0])) {
                AgentCommands.amtAccounts.put(f[1], f);
            } else if ("license".equals(f[0])) {
                licenses.put(f[1].toLowerCase() + "|" + f[2], f);
            } else if ("approver".equals(f[0])) {
                approvers.add(f);
            } else if ("request".equals(f[0])) {
                requests.add(f);
            } else if ("caution".equals(f[0])) {
                cautions.put(f[1].toLowerCase(), f[2]);
            } else if ("savepolicy".equals(f[0])) {
                savePolicies.put(f[1].toLowerCase() + "|" + f[2], f);
            } else if ("saml2".equals(f[0]) || "daccount".equals(f[0])) {
                sso.add(f);
            } else if ("viewermode".equals(f[0])) {
                viewerModes.put(f[1].toLowerCase() + "|" + f[2], f[3]);
            } else if ("team".equals(f[0])) {
                teams.put(f[1].toLowerCase() + "|" + f[2], f);
            } else {
                cn.load(f);
            }
        }
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String answer;
        try {
            if (SsoStandIn.handles(path)) {
                sso.handle(ex, path);
                return;
            }
            if (path.startsWith("/cn/") || path.startsWith("/v2/") || path.startsWith("/payment/receipt")) {
                handleCn(ex, path);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, error(111, "POST only"));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            if (COLLECTOR.equals(path)) {
                send(ex, 200, collect(ex, body));
                return;
            }
            Map<String, String> p = form(new String(body, StandardCharsets.UTF_8));
            synchronized (this) {
                switch (path) {
                    case APPINFO: answer = appInfo(ex, p); break;
                    case EMAIL_SEND: answer = emailSend(p); break;
                    case EMAIL_CHECK: answer = emailCheck(p); break;
                    case TOKEN_REFRESH: answer = refresh(p); break;
                    case AGENT_LIST: answer = agentList(authorized(ex), p); break;
                    case GROUP_LIST: answer = groupList(authorized(ex), p); break;
                    case AGENT_CHECK: answer = agentCheck(p); break;
                    case APPLY_FORM_CHECK: answer = applyFormCheck(p); break;
                    case WOL_DEVICE_CHECK: answer = wolDeviceCheck(p); break;
                    case WOL_POWER_ON: answer = wolPowerOn(p); break;
                    case REMOTE_STOP: answer = remoteStop(p); break;
                    case VPRO_POWER: answer = AgentCommands.vproPower(this, p); break;
                    case WRITE_FORM: answer = writeForm(p); break;
                    case FORM_CAUTION: answer = caution(p); break;
                    case APPROVER_SEARCH: answer = approverSearch(p); break;
                    case APPROVER_RECENT: answer = recentApprovers(p); break;
                    case AGENT_FORMS: answer = agentForms(p); break;
                    case AGENT_AGREE: answer = agentAgree(p); break;
                    case ACCESS_ID_CHECK: answer = accessIdCheck(ex, p); break;
                    case VIEWER_CALL: answer = viewerCall(p); break;
                    default:
                        send(ex, 404, error(111, "Unknown service " + path));
                        return;
                }
            }
        } catch (RuntimeException e) {
            answer = error(911, "Server error: " + e);
        }
        send(ex, 200, answer);
    }

    /** China-market calls: query fields, then form or JSON body fields. */
    void handleCn(HttpExchange ex, String path) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> p = form(ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        p.putAll(type != null && type.contains("json") ? CnServiceStub.jsonFields(body) : form(new String(body, StandardCharsets.UTF_8)));
        if (path.startsWith("/payment/receipt")) {
            byte[] page;
            synchronized (cn) {
                page = cn.receiptPage(path, p).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            ex.sendResponseHeaders(200, page.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(page);
            }
            return;
        }
        String answer;
        synchronized (this) {
            try {
                answer = cn.handle(ex, path, p);
            } catch (RuntimeException e) {
                answer = CnServiceStub.error("999", "Server error: " + e);
            }
        }
        System.out.println("CN " + ex.getRequestMethod() + " " + path + " -> " + answer.substring(0, Math.min(answer.length(), 60)));
        send(ex, 200, answer);
    }

    String appInfo(HttpExchange ex, Map<String, String> p) {
        String userId = p.get("userId"), password = p.get("password"), bizId = p.getOrDefault("bizId", "");
        // A single sign-on login (oauthLogin Y) has no password: it uses the grant of the SSO page or
        // of a China login check (SMS code, WeChat, Alipay).
        boolean ssoLogin = "Y".equals(p.get("oauthLogin")) && empty(password);
        if (empty(userId) || (empty(password) && !ssoLogin) || empty(p.get("deviceId"))) {
            return error(111, "userId, password and deviceId are required");
        }
        Account account = null;
        boolean companyKnown = bizId.isEmpty();
        for (Account a : accounts) {
            if (a.companyId.equalsIgnoreCase(bizId)) {
                companyKnown = true;
                if (a.userId.equals(userId)) account = a;
            }
        }
        if (!companyKnown) return error(131, "Unknown company id: " + bizId);
        if (account == null) return error(114, "Unknown user: " + userId);
        long now = System.currentTimeMillis();
        if (account.lockedUntil > now) {
            return lockError(account, now);
        }
        if (ssoLogin) {
            if (!sso.takeGrant(account) && !cn.takeGrant(account.companyId, account.userId)) return error(114, "No single sign-on of " + userId);
        } else if (!account.password.equals(password)) {
            if (++account.failures >= LOCK_LIMIT) {
                account.lockedUntil = now + LOCK_SECONDS * 1000L;
                account.failures = 0;
                return lockError(account, now);
            }
            return error(700, "Wrong password for " + userId + " (" + account.failures + "/" + LOCK_LIMIT + ")");
        }
        account.failures = 0;
        String otp = p.get("otp");
        Session s = new Session();
        s.account = account;
        String twoFactor = "";
        if ("otp".equals(account.twoFactor)) {
            if (empty(otp)) {
                twoFactor = "otp";
            } else if (!checkTotp(account.secret, otp, now)) {
                return error(145, "Wrong OTP code");
            }
        } else if ("email".equals(account.twoFactor)) {
            if (empty(account.secret)) return error(850, "No e-mail address on the account");
            twoFactor = "email";
        } else {
            s.otp = otp;
        }
        if (twoFactor.isEmpty()) issueTokens(s);
        String userKey = UUID.randomUUID().toString();
        sessions.put(userKey, s);
        String host = ex.getRequestHeaders().getFirst("Host");
        Map<String, Object> m = ok();
        m.put("webserver", "http://" + host);
        m.put("webserverPort", String.valueOf(getPort()));
        m.put("newAgentListUrl", AGENT_LIST);
        m.put("newAgentGroupListUrl", GROUP_LIST);
        m.put("refreshTokenUri", TOKEN_REFRESH);
        m.put("twofactorEmailSendUrl", EMAIL_SEND);
        m.put("twofactorEmailCheckUrl", EMAIL_CHECK);
        m.put("agentCheckUrl", AGENT_CHECK);
        m.put("agentConnectAgreeUrl", AGENT_AGREE);
        m.put("checkApplyFormUrl", APPLY_FORM_CHECK);
        m.put("wolDeviceCheck", WOL_DEVICE_CHECK);
        m.put("wolPowerOnUrl", WOL_POWER_ON);
        m.put("remoteStop", REMOTE_STOP);
        m.put("activeUrl", VPRO_POWER);
        m.put("writeApplyFormUrl", WRITE_FORM);
        m.put("applyFormCautionUrl", FORM_CAUTION);
        m.put("searchApproverUrl", APPROVER_SEARCH);
        m.put("recentApproverUrl", APPROVER_RECENT);
        m.put("agentApplyFormListUrl", AGENT_FORMS);
        m.put("showAgentAddress", "true");
        String[] license = licenses.get(account.companyId.toLowerCase() + "|" + account.userId);
        if (license != null) {
            m.put("licenseExpired", String.valueOf("1".equals(license[3])));
            m.put("licenseExpireDate", license[4]);
            m.put("licenseKey", license[5]);
            m.put("useApplyForm", String.valueOf("1".equals(license[6])));
            if (license.length > 9) {
                m.put("applyFormMaxHours", license[7]);
                m.put("applyFormAgreement", String.valueOf("1".equals(license[8])));
                m.put("adminAsApprover", String.valueOf("1".equals(license[9])));
            }
        }
        String[] policy = savePolicies.get(account.companyId.toLowerCase() + "|" + account.userId);
        if (policy != null) {
            m.put("savePolicyEnabled", "true");
            m.put("idSaveBlocked", String.valueOf("1".equals(policy[3])));
            m.put("passwordSaveBlocked", String.valueOf("1".equals(policy[4])));
        }
        m.put("userKey", userKey);
        m.put("deviceKey", p.get("deviceId"));
        m.put("accessToken", s.accessToken);
        m.put("refreshToken", s.refreshToken);
        m.put("userName", account.userName);
        m.put("email", "email".equals(account.twoFactor) ? account.secret : "");
        m.put("twoFactorType", twoFactor);
        m.put("remoteAgreeTime", "30");
        m.put("remoteAgreeCheckTime", "1");
        String[] team = teams.get(account.companyId.toLowerCase() + "|" + account.userId);
        if (team != null) {
            m.put("teamCode", team[3]);
            m.put("teamLeader", String.valueOf("1".equals(team[4])));
        }
        return json(m);
    }

    String lockError(Account a, long now) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", "700");
        m.put("errorMessage", "Account locked");
        m.put("loginLimited", "true");
        m.put("lockSeconds", String.valueOf(Math.max(0, (a.lockedUntil - now) / 1000)));
        m.put("loginLimitValue", String.valueOf(LOCK_LIMIT));
        return json(m);
    }

    String emailSend(Map<String, String> p) {
        Session s = sessions.get(p.get("userKey"));
        if (s == null) return error(142, "Not logged in");
        if (!s.account.secret.contains("@")) return error(111, "No e-mail step for this account");
        s.mailCode = String.format("%06d", random.nextInt(1000000));
        lastMailCodes.put(s.account.secret, s.mailCode);
        System.out.println("MAIL to " + s.account.secret + ": code " + s.mailCode);
        Map<String, Object> m = ok();
        m.put("email", s.account.secret);
        return json(m);
    }

    String emailCheck(Map<String, String> p) {
        Session s = sessions.get(p.get("userKey"));
        if (s == null) return error(142, "Not logged in");
        if (s.mailCode == null || !s.mailCode.equals(p.get("code"))) return error(928, "Wrong verification code");
        s.mailCode = null;
        s.mailChecked = true;
        issueTokens(s);
        Map<String, Object> m = ok();
        m.put("accessToken", s.accessToken);
        m.put("refreshToken", s.refreshToken);
        return json(m);
    }

    String refresh(Map<String, String> p) {
        for (Session s : sessions.values()) {
            if (!s.refreshToken.isEmpty() && s.refreshToken.equals(p.get("refreshToken"))) {
                s.accessToken = UUID.randomUUID().toString();
                Map<String, Object> m = ok();
                m.put("accessToken", s.accessToken);
                return json(m);
            }
        }
        return error(142, "Unknown refresh token");
    }

    /** The session whose access token the request carries (X-AUTH-TOKEN). */
    Session authorized(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("X-AUTH-TOKEN");
        for (Session s : sessions.values()) {
            if (!empty(token) && token.equals(s.accessToken)) return s;
        }
        return null;
    }

    String groupList(Session s, Map<String, String> p) {
        if (s == null) return error(142, "Not logged in");
        Map<String, Object> m = ok();
        m.put("ROOT_GROUP", "GRPID=0;PGRPID=;GRPNAME=<![CDATA[" + s.account.userId + "]]>");
        int n = 0;
        String parent = empty(p.get("groupId")) ? "0" : p.get("groupId");
        String search = p.getOrDefault("searchText", "").toLowerCase();
        for (String[] g : groups) {
            if (owns(s, g) && (search.isEmpty() ? g[4].equals(parent) : g[5].toLowerCase().contains(search))) {
                m.put("GROUP" + (++n), "GRPID=" + g[3] + ";PGRPID=" + g[4] + ";GRPNAME=<![CDATA[" + g[5] + "]]>;AGENT_COUNT="
                        + count(s, g[3], false) + ";AGENT_ONLINE_COUNT=" + count(s, g[3], true));
            }
        }
        m.put("FULL_LIST_SIZE", String.valueOf(n));
        return json(m);
    }

    /** The agents of a group (or, with a search text, of every group whose name holds it), from start, at most count. */
    String agentList(Session s, Map<String, String> p) {
        if (s == null) return error(142, "Not logged in");
        String group = empty(p.get("groupId")) ? "0" : p.get("groupId");
        String search = p.getOrDefault("searchText", "");
        int start = empty(p.get("start")) ? 0 : Integer.parseInt(p.get("start"));
        int count = empty(p.get("count")) ? Integer.MAX_VALUE : Integer.parseInt(p.get("count"));
        Map<String, Object> m = ok();
        int n = 0;
        for (String[] a : agents) {
            if (owns(s, a) && (a[4].equals(group) || !search.isEmpty()) && a[5].toLowerCase().contains(search.toLowerCase())) {
                if (n >= start && n - start < count) m.put("LIST" + (n - start + 1), row(a));
                n++;
            }
        }
        m.put("ROOT_GROUP", "GRPID=0;PGRPID=;GRPNAME=<![CDATA[" + s.account.userId + "]]>");
        String viewerMode = viewerModes.get(s.account.companyId.toLowerCase() + "|" + s.account.userId);
        if (viewerMode != null) m.put("USE_VRVD_VIEWER_MODE", viewerMode);
        m.put("FULL_LIST_SIZE", String.valueOf(n));
        return json(m);
    }

    /** The agent's list entry: the agent line's fields and its state fields. */
    String row(String[] a) {
        StringBuilder sb = new StringBuilder("GUID=" + a[3] + ";STATUS=" + a[7] + ";AGENTNAME=" + a[5] + ";OSNAME=" + a[6]
                + ";LOCALIP=" + a[8] + ";MACADDR=" + a[9] + ";PGRPID=" + a[4]);
        Map<String, String> fields = agentFields.getOrDefault(a[3], new HashMap<>());
        if (!fields.containsKey("NOAUTHAGENTDELETE")) sb.append(";NOAUTHAGENTDELETE=0");
        for (Map.Entry<String, String> e : fields.entrySet()) sb.append(';').append(e.getKey()).append('=').append(e.getValue());
        return sb.toString();
    }

    /** The session of a call: the access token it sends as sessionToken, or its userKey. */
    Session caller(Map<String, String> p) {
        for (Session x : sessions.values()) {
            if (!empty(p.get("sessionToken")) && p.get("sessionToken").equals(x.accessToken)) return x;
        }
        return sessions.get(p.get("userKey"));
    }

    /** The caller's agent of the call's agentId, or null with the error answer in error[0]. */
    String[] callerAgent(Map<String, String> p, String[] error) {
        Session s = caller(p);
        if (s == null) {
            error[0] = error(142, "Not logged in");
            return null;
        }
        String[] agent = agent(s, p.get("agentId"));
        if (agent == null) {
            error[0] = deleted.contains(p.get("agentId")) ? error(212, "Agent deleted: " + p.get("agentId"))
                    : error(113, "Unknown agent: " + p.get("agentId"));
        }
        return agent;
    }

    /** From the account's licence lines: its licence is not expired, and if it has China-market licences, the agent is
     *  among the first of its agents (in list order) that the devices of its licences active today cover. */
    boolean inForce(Session s, String[] license, String[] agent) {
        if (license != null && "1".equals(license[3])) return false;
        long now = System.currentTimeMillis() / 1000;
        boolean any = false;
        int devices = 0;
        for (CnServiceStub.License l : cn.licenses) {
            if (!l.companyId.equalsIgnoreCase(s.account.companyId) || !l.userId.equals(s.account.userId)) continue;
            if (l.status == 2 && l.start <= now && now <= l.end) devices += l.agentCount;
            any = true;
        }
        for (String[] a : agents.subList(0, agents.indexOf(agent))) if (owns(s, a)) devices--;
        return !any || devices > 0;
    }

    /** Pre-check of an agent before its details or a session: the agent must still exist and, where
     *  the account works with requests, a request for it must cover now: accepted passes, waiting
     *  gives 521, denied 525, none 522. An agent that the account's licence lines leave uncovered gets 413. */
    String applyFormCheck(Map<String, String> p) {
        String[] error = new String[1];
        String[] agent = callerAgent(p, error);
        if (agent == null) return error[0];
        Session s = caller(p);
        String[] license = licenses.get(s.account.companyId.toLowerCase() + "|" + s.account.userId);
        if (!inForce(s, license, agent)) return error(413, "No licence in force for " + agent[5]);
        if (license == null || !"1".equals(license[6])) return json(ok());
        String now = new java.text.SimpleDateFormat("yyyyMMddHHmm").format(new java.util.Date());
        String status = null;
        for (String[] r : requests) {
            if (r[1].equalsIgnoreCase(s.account.companyId) && r[2].equals(s.account.userId) && covers(r, agent)
                    && r[5].compareTo(now) <= 0 && r[6].compareTo(now) >= 0) status = r[8];
        }
        if ("ACCEPT".equals(status)) return json(ok());
        if ("WAIT".equals(status)) return error(521, "Request waiting for approval");
        if ("DENY".equals(status)) return error(525, "Request denied");
        return error(522, "No request for " + agent[5]);
    }

    /** The request targets the agent, itself or through its group. */
    static boolean covers(String[] request, String[] agent) {
        return request[3].equals(agent[3]) || request[3].isEmpty() && request[4].equals(agent[4]);
    }

    /** A remote-access request: one request line per target, waiting for its approvers. */
    String writeForm(Map<String, String> p) {
        Session s = sessions.get(p.get("userKey"));
        if (s == null) return error(142, "Not logged in");
        String start = p.getOrDefault("startDt", ""), end = p.getOrDefault("endDt", "");
        if (empty(p.get("purpose")) || start.length() != 12 || end.compareTo(start) <= 0
                || empty(p.get("approverIds")) && !"Y".equals(p.get("adminAsApprover"))) {
            return error(111, "purpose, a period and an approver are required");
        }
        List<String[]> targets = new ArrayList<>();
        for (String id : p.getOrDefault("agentIds", "").split(",")) {
            String[] agent = agent(s, id);
            if (agent != null) targets.add(new String[]{agent[3], agent[4]});
        }
        for (String id : p.getOrDefault("groupIds", "").split(",")) {
            if (!id.isEmpty()) targets.add(new String[]{"", id});
        }
        if (targets.isEmpty()) return error(113, "No target");
        for (String[] t : targets) {
            requests.add(new String[]{"request", s.account.companyId, s.account.userId, t[0], t[1], start, end,
                    p.get("purpose"), "WAIT", p.getOrDefault("approverIds", ""), ""});
            System.out.println("REQUEST " + t[0] + t[1] + " by " + s.account.userId + " to " + p.get("approverIds"));
        }
        return json(ok());
    }

    String caution(Map<String, String> p) {
        Session s = sessions.get(p.get("userKey"));
        if (s == null) return error(142, "Not logged in");
        Map<String, Object> m = ok();
        m.put("caution", cautions.getOrDefault(s.account.companyId.toLowerCase(), ""));
        return json(m);
    }

    /** Approvers of the caller's company whose name, department or e-mail holds the keyword, a page at a time. */
    String approverSearch(Map<String, String> p) {
        Session s = sessions.get(p.get("userKey"));
        if (s == null) return error(142, "Not logged in");
        String keyword = p.getOrDefault("keyword", "").toLowerCase();
        List<String[]> found = new ArrayList<>();
        for (String[] a : approvers) {
            if (a[1].equalsIgnoreCase(s.account.companyId) && (a[3] + " " + a[4] + " " + a[5]).toLowerCase().contains(keyword)) found.add(a);
        }
        int page = empty(p.get("page")) ? 1 : Integer.parseInt(p.get("page"));
        int first = (page - 1) * APPROVER_PAGE;
        return approverAnswer(s, found.subList(Math.min(first, found.size()), Math.min(first + APPROVER_PAGE, found.size())),
                page, first, found.size());
    }

    /** Approvers of the caller's requests, newest first. */
    String recentApprovers(Map<String, String> p) {
        Session s = sessions.get(p.get("userKey"));
        if (s == null) return error(142, "Not logged in");
        List<String[]> recent = new ArrayList<>();
        for (int i = requests.size() - 1; i >= 0; i--) {
            String[] r = requests.get(i);
            if (!r[1].equalsIgnoreCase(s.account.companyId) || !r[2].equals(s.account.userId)) continue;
            for (String[] a : approvers) {
                if (a[1].equalsIgnoreCase(r[1]) && ("," + r[9] + ",").contains("," + a[2] + ",") && !recent.contains(a)) recent.add(a);
            }
        }
        return approverAnswer(s, recent, 1, 0, recent.size());
    }

    String approverAnswer(Session s, List<String[]> list, int page, int first, int total) {
        StringBuilder rows = new StringBuilder("[");
        for (String[] a : list) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", a[2]);
            row.put("username", a[2]);
            row.put("userFullname", a[3]);
            row.put("userDepartment", a[4]);
            row.put("userEmail", a[5]);
            rows.append(rows.length() > 1 ? "," : "").append(json(row));
        }
        Map<String, Object> m = ok();
        m.put("pageSize", new Raw(String.valueOf(APPROVER_PAGE)));
        m.put("page", new Raw(String.valueOf(page)));
        m.put("firstRecordIndex", new Raw(String.valueOf(first)));
        m.put("fullListSize", new Raw(String.valueOf(total)));
        m.put("list", new Raw(rows.append(']').toString()));
        Map<String, Object> search = new LinkedHashMap<>();
        search.put("companyId", s.account.companyId);
        m.put("search", new Raw(json(search)));
        return json(m);
    }

    /** The requests for the agent (and for its group) of the caller's company, with their state. */
    String agentForms(Map<String, String> p) {
        String[] error = new String[1];
        String[] agent = callerAgent(p, error);
        if (agent == null) return error[0];
        Session s = caller(p);
        StringBuilder rows = new StringBuilder("[");
        int n = 0;
        for (String[] r : requests) {
            if (!r[1].equalsIgnoreCase(s.account.companyId) || !covers(r, agent)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("applyFormId", new Raw(String.valueOf(requests.indexOf(r) + 1)));
            row.put("startDt", new Raw(String.valueOf(millis(r[5]))));
            row.put("endDt", new Raw(String.valueOf(millis(r[6]))));
            row.put("purpose", r[7]);
            row.put("status", r[8]);
            row.put("approverFullname", approverNames(r));
            row.put("approvedDt", new Raw(String.valueOf(millis(r[10]))));
            row.put("applicantFullname", userName(r[1], r[2]));
            rows.append(n++ > 0 ? "," : "").append(json(row));
        }
        Map<String, Object> m = ok();
        m.put("page", new Raw("1"));
        m.put("fullListSize", new Raw(String.valueOf(n)));
        m.put("list", new Raw(rows.append(']').toString()));
        return json(m);
    }

    String approverNames(String[] request) {
        StringBuilder names = new StringBuilder();
        for (String[] a : approvers) {
            if (a[1].equalsIgnoreCase(request[1]) && ("," + request[9] + ",").contains("," + a[2] + ",")) {
                names.append(names.length() > 0 ? ", " : "").append(a[3]);
            }
        }
        return names.toString();
    }

    String userName(String companyId, String userId) {
        for (Account a : accounts) {
            if (a.companyId.equalsIgnoreCase(companyId) && a.userId.equals(userId)) return a.userName;
        }
        return userId;
    }

    /** yyyyMMddHHmm in this machine's zone as epoch milliseconds; 0 when empty. */
    static long millis(String time) {
        try {
            return time.isEmpty() ? 0 : new java.text.SimpleDateFormat("yyyyMMddHHmm").parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    /** Power state of a Wake-on-LAN device: POWERSTATE 1 when it is on. */
    String wolDeviceCheck(Map<String, String> p) {
        String[] error = new String[1];
        String[] agent = callerAgent(p, error);
        if (agent == null) return error[0];
        if (!"1".equals(agentFields.getOrDefault(agent[3], new HashMap<>()).get("ISWOL"))) {
            return error(146, "No Wake-on-LAN device: " + agent[5]);
        }
        Map<String, Object> m = ok();
        m.put("POWERSTATE", "1".equals(agent[7]) ? "1" : "0");
        return json(m);
    }

    /** Wakes the agent: it is on from now. */
    String wolPowerOn(Map<String, String> p) {
        String[] error = new String[1];
        String[] agent = callerAgent(p, error);
        if (agent == null) return error[0];
        agent[7] = "1";
        System.out.println("WOL POWER ON " + agent[5]);
        return json(ok());
    }

    /** Closes the agent's remote session. */
    String remoteStop(Map<String, String> p) {
        String[] error = new String[1];
        String[] agent = callerAgent(p, error);
        if (agent == null) return error[0];
        agentFields.computeIfAbsent(agent[3], k -> new LinkedHashMap<>()).put("ISACTIVE", "0");
        System.out.println("REMOTE STOP " + agent[5]);
        return json(ok());
    }

    /** The agent check: without a work, the agent's state (STATUS, EXPIRED and its entry as AGENT);
     *  the work AGENTUNINSTALL deletes the agent, RWAKEONLAN wakes it, RWAKEONLANALL wakes the
     *  Wake-on-LAN devices of its group; other works need the agent logged in. */
    String agentCheck(Map<String, String> p) {
        String[] error = new String[1];
        String[] agent = callerAgent(p, error);
        if (agent == null) return error[0];
        Session s = caller(p);
        String work = p.get("work");
        if (empty(work)) {
            Map<String, Object> m = ok();
            m.put("STATUS", agent[7]);
            m.put("EXPIRED", agentFields.getOrDefault(agent[3], new HashMap<>()).getOrDefault("EXPIRED", "0"));
            m.put("AGENT", row(agent));
            return json(m);
        }
        if (work.startsWith("AGENTUNINSTALL")) {
            agents.remove(agent);
            deleted.add(agent[3]);
            System.out.println("AGENT DELETE " + agent[5] + " by " + s.account.userId);
            return json(ok());
        }
        if (work.startsWith("RWAKEONLANALL")) {
            for (String[] a : agents) {
                if (owns(s, a) && a[4].equals(agent[4]) && "1".equals(agentFields.getOrDefault(a[3], new HashMap<>()).get("ISWOL"))) {
                    a[7] = "1";
                    System.out.println("WOL POWER ON " + a[5] + " through " + agent[5]);
                }
            }
            return json(ok());
        }
        if (work.startsWith("RWAKEONLAN")) {
            agent[7] = "1";
            System.out.println("WOL POWER ON " + agent[5]);
            return json(ok());
        }
        // An agent whose user logged off (3) still runs and takes the system commands.
        if (!"1".equals(agent[7]) && !(work.startsWith("SYSTEM") && "3".equals(agent[7]))) return error(213, "Agent not logged in: " + agent[5]);
        commands.add(work + " " + agent[3]);
        // The viewer's own system commands name their work after the command.
        if ((work.startsWith("SYSTEMREBOOT") || work.startsWith("SYSTEMLOGOFF") || work.startsWith("SYSTEMSHUTDOWN"))
                && !empty(p.get("command"))) return AgentCommands.run(this, agent, p.get("command"));
        if ((work.startsWith("PROCESSEXECUTE") || work.startsWith("GETSCREENSHOT")) && !empty(p.get("command"))) return AgentCommands.run(this, agent, p.get("command"));
        if (!s.requested.contains(agent[3])) s.requested.add(agent[3]);
        System.out.println("AGENT CHECK " + work + " " + agent[5] + " by " + s.account.userId);
        return json(ok());
    }

    /** The agent user's answer to a connection asked for by agent check: the agent's agree field
     *  (1 agrees, 0 refuses; no field agrees), or -1 when nothing was asked. */
    String agentAgree(Map<String, String> p) {
        Session s = sessions.get(p.get("userKey"));
        if (s == null) return error(142, "Not logged in");
        String[] agent = agent(s, p.get("agentId"));
        Map<String, Object> m = ok();
        m.put("DATA", agent == null || !s.requested.contains(agent[3]) ? "-1" : agent.length > 10 && !agent[10].isEmpty() ? agent[10] : "1");
        return json(m);
    }

    /** The agent's status in the data now (1 on, 0 off, 3 its user logged off). */
    public synchronized String agentStatus(String guid) {
        for (String[] a : agents) {
            if (a[3].equals(guid)) return a[7];
        }
        return null;
    }

    /** A field of the agent's state in the data now (e.g. LOGINTIME), or null. */
    public synchronized String agentField(String guid, String key) {
        return agentFields.getOrDefault(guid, new HashMap<>()).get(key);
    }

    static String field(String[] row, int i) {
        return row.length > i ? row[i] : "";
    }

    /** The agent login before a session: the agent's access id and password, or the OTP or e-mail
     *  step its login type asks for. Opens the session's room (logkey, room id, viewer id) and
     *  names the agent's viewer (VIEWER_MODE). */
    String accessIdCheck(HttpExchange ex, Map<String, String> p) {
        Session s = sessions.get(p.get("userKey")), byToken = authorized(ex);
        if (s == null) return error(142, "Not logged in");
        String[] agent = agent(s, p.get("agentId"));
        if (agent == null) return error(113, "Unknown agent: " + p.get("agentId"));
        // Waking the agent (option RWAKEONLAN...) is the one work for an agent that is off.
        if (!"1".equals(agent[7]) && !String.valueOf(p.get("option")).startsWith("RWAKEONLAN")) return error(213, "Agent not logged in: " + agent[5]);
        String auth = field(agent, 13);
        if ("otp".equals(auth)) {
            if (byToken == null || empty(byToken.otp) || !checkTotp(field(agent, 14), byToken.otp, System.currentTimeMillis())) {
                return error(145, "Wrong OTP code for " + agent[5]);
            }
            byToken.otp = null;
        } else if ("email".equals(auth)) {
            if (!s.mailChecked) return error(928, "No verified e-mail code for " + agent[5]);
            s.mailChecked = false;
        } else if (!field(agent, 11).equals(p.get("accessId")) || !field(agent, 12).equals(p.get("accessPassword"))) {
            return error(142, "Wrong access id or password for " + agent[5]);
        }
        if (!s.requested.contains(agent[3])) s.requested.add(agent[3]);
        String logkey = UUID.randomUUID().toString();
        s.rooms.put(logkey, agent[3]);
        Map<String, Object> m = ok();
        m.put("logkey", logkey);
        m.put("roomId", "room-" + logkey);
        m.put("viewerId", "viewer-" + s.account.userId);
        m.put("VIEWER_MODE", agentFields.getOrDefault(agent[3], new HashMap<>()).getOrDefault("VIEWERMODE", "vrvd"));
        System.out.println("ACCESS " + agent[5] + " by " + s.account.userId + ": room-" + logkey);
        return json(m);
    }

    /** The session call before and during a session: the relay of the logkey's room; close ends the room. */
    String viewerCall(Map<String, String> p) {
        Session s = sessions.get(p.get("userKey"));
        if (s == null) return error(142, "Not logged in");
        String logkey = p.get("logkey");
        if (empty(logkey) || !p.get("agentId").equals(s.rooms.get(logkey))) return error(113, "No session for " + p.get("agentId"));
        if ("true".equals(p.get("close"))) {
            s.rooms.remove(logkey);
            return json(ok());
        }
        if (relayPort == 0) return error(911, "No relay");
        // The session's settings: an agent with VIEWERLOCK locks the viewer after that many idle seconds.
        String lock = agentFields.getOrDefault(p.get("agentId"), new HashMap<>()).get("VIEWERLOCK");
        String settings = lock == null ? "" : ",\"useAutoScreenLock\":true,\"viewerTimeoutSeconds\":" + lock;
        return "{\"resultCode\":\"0\",\"logkey\":" + quote(logkey) + ",\"multiGatewayServers\":[{\"host\":\"localhost\",\"viewerPort\":"
                + relayPort + ",\"serverId\":\"relay\"}]" + settings + "}";
    }

    String[] agent(Session s, String guid) {
        for (String[] a : agents) {
            if (owns(s, a) && a[3].equals(guid)) return a;
        }
        return null;
    }

    boolean owns(Session s, String[] row) {
        return row[1].equalsIgnoreCase(s.account.companyId) && row[2].equals(s.account.userId);
    }

    int count(Session s, String groupId, boolean online) {
        int n = 0;
        for (String[] a : agents) {
            if (owns(s, a) && a[4].equals(groupId) && (!online || "1".equals(a[7]))) n++;
        }
        return n;
    }

    void issueTokens(Session s) {
        s.accessToken = UUID.randomUUID().toString();
        s.refreshToken = UUID.randomUUID().toString();
    }

    String collect(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return error(111, "multipart/form-data expected");
        String boundary = "--" + type.substring(b + 9);
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("clientInfo", String.valueOf(ex.getRequestHeaders().getFirst("X-Client-Info")));
        for (String part : new String(body, StandardCharsets.UTF_8).split(boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4);
            fields.put(key, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        if (empty(fields.get("errorCode")) || empty(fields.get("errorMessage"))) {
            return error(111, "errorCode and errorMessage are required");
        }
        errorLogs.add(fields);
        System.out.println("ERROR LOG " + fields.get("errorCode") + ": " + fields.get("errorMessage"));
        return json(ok());
    }

    /** RFC 6238 code (30 s steps, 6 digits) of a base32 secret; one step either side is accepted. */
    static boolean checkTotp(String secret, String code, long now) {
        for (int d = -1; d <= 1; d++) {
            if (totp(secret, now + d * 30000L).equals(code)) return true;
        }
        return false;
    }

    public static String totp(String base32Secret, long timeMillis) {
        try {
            byte[] key = base32(base32Secret);
            long counter = timeMillis / 30000L;
            byte[] msg = new byte[8];
            for (int i = 7; i >= 0; i--) {
                msg[i] = (byte) counter;
                counter >>= 8;
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] h = mac.doFinal(msg);
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1000000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] base32(String s) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int buffer = 0, bits = 0;
        for (char c : s.toUpperCase().replace("=", "").toCharArray()) {
            buffer = (buffer << 5) | alphabet.indexOf(c);
            bits += 5;
            if (bits >= 8) {
                out.write(buffer >> (bits - 8));
                bits -= 8;
            }
        }
        return out.toByteArray();
    }

    static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", "0");
        return m;
    }

    static String error(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", String.valueOf(code));
        m.put("errorMessage", message);
        return json(m);
    }

    /** A value written into an answer as it is: a number, a list or an object. */
    static final class Raw {
        final String text;

        Raw(String text) {
            this.text = text;
        }
    }

    static String json(Map<String, Object> m) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (e.getValue() == null) continue;
            if (sb.length() > 1) sb.append(',');
            sb.append(quote(e.getKey())).append(':');
            sb.append(e.getValue() instanceof Raw ? ((Raw) e.getValue()).text : quote(String.valueOf(e.getValue())));
        }
        return sb.append('}').toString();
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
