package webservice;

import com.sun.net.httpserver.HttpExchange;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in of the China-market calls of the web service (not the real service), beside
 * WebServiceStub and sharing its accounts and sessions: SMS codes and their check, the WeChat and
 * Alipay login checks (each grants one OAuth login at appinfo.aspx), prices, licences, orders and
 * their payment state, renewals, added devices, upgrades, version changes, payment history and
 * receipts, from the phone, wechat, alipay, branch, price and licence lines of the data file.
 * Answers are JSON with resultCode "100" on success. An order counts as paid only once the app
 * reports the payment provider's trade number for it (pay/update); the status check then turns it
 * into a licence.
 */
class CnServiceStub {
    static final String OK = "100";
    static final long DAY = 86400L;

    static class License {
        String companyId, userId, id, type, productType;
        int status, agentCount;
        long start, end;
    }

    static class Order {
        WebServiceStub.Account account;
        String logKey, kind, productType, licenseId, totalPrice, transactionKey;
        int period, agentCount;
        long startDate, endDate, paidTime;
        boolean paid;
        String receipt = "PRE_RECEIPT_REQUEST";
    }

    final WebServiceStub web;
    final Map<String, String[]> phones = new HashMap<>(), wechat = new HashMap<>(), alipay = new HashMap<>();
    /** SMS codes sent, by mobile number (the stand-in's outbox). */
    final Map<String, String> smsCodes = new HashMap<>();
    /** One-time OAuth logins granted by a login check: "companyId|userId". */
    final Set<String> grants = new HashSet<>();
    final List<String[]> prices = new ArrayList<>();
    final List<License> licenses = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** Standard ids and Enterprise domains taken. */
    final Set<String> usernames = new HashSet<>(), domains = new HashSet<>();
    /** The Standard id issued to an account ("companyId|userId"). */
    final Map<String, String> standardIds = new HashMap<>();
    String[] branch = {"branch", "CN01", "CNY", "2", "ALIPAY", "Asia/Shanghai"};
    private final SecureRandom random = new SecureRandom();

    CnServiceStub(WebServiceStub web) {
        this.web = web;
    }

    void load(String[] f) {
        switch (f[0]) {
            case "phone": phones.put(f[3], f); break;
            case "wechat": wechat.put(f[3], f); break;
            case "alipay": alipay.put(f[3], f); break;
            case "branch": branch = f; break;
            case "price": prices.add(f); break;
            case "cnlicense":
                License l = new License();
                l.companyId = f[1];
                l.userId = f[2];
                l.id = f[3];
                l.status = Integer.parseInt(f[4]);
                l.type = f[5];
                l.productType = f[6];
                l.agentCount = Integer.parseInt(f[7]);
                long today = System.currentTimeMillis() / 1000 / DAY * DAY;
                l.start = today + Long.parseLong(f[8]) * DAY;
                l.end = today + Long.parseLong(f[9]) * DAY;
                licenses.add(l);
                if (!"1".equals(l.type) && !"6".equals(l.type)) paidWith(l);
                break;
            default:
        }
    }

    /** The paid order a licence of the data file came from, at its list price. */
    void paidWith(License l) {
        Order o = new Order();
        for (WebServiceStub.Account a : web.accounts) {
            if (a.companyId.equalsIgnoreCase(l.companyId) && a.userId.equals(l.userId)) o.account = a;
        }
        o.kind = "NEW";
        o.logKey = UUID.randomUUID().toString();
        o.transactionKey = "T" + l.id;
        o.paid = true;
        o.paidTime = l.start;
        o.licenseId = l.id;
        o.productType = l.productType;
        o.agentCount = l.agentCount;
        o.period = (int) ((l.end - l.start) / DAY / 30);
        o.totalPrice = withVat(new BigDecimal(price(l.productType)[2]).multiply(BigDecimal.valueOf(30L * o.period * o.agentCount)), l.productType).toPlainString();
        orders.put(o.logKey, o);
    }

    synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Answers one call; query and form or JSON body fields are merged into p. */
    synchronized String handle(HttpExchange ex, String path, Map<String, String> p) {
        switch (path) {
            case "/cn/services/api/token/request": return smsRequest(p);
            case "/cn/services/api/token/check": return smsCheck(p);
            case "/cn/services/api/wechat/login/check": return loginCheck(wechat.get(p.get("idpUserId")), "Unknown WeChat user");
            case "/cn/services/api/alipay/login/check": return loginCheck(alipay.get(p.get("authCode")), "Unknown Alipay user");
            default:
        }
        WebServiceStub.Session s = web.authorized(ex);
        if (s == null) return error("881", "Access token expired");
        WebServiceStub.Account a = s.account;
        boolean post = "POST".equals(ex.getRequestMethod());
        switch (path) {
            case "/v2/services/api/pay/price-info": return priceInfo(a);
            case "/v2/services/api/license/activated/list": return licenseList(a, true);
            case "/v2/services/api/license/inactivated/list": return licenseList(a, false);
            case "/v2/services/api/license/payment/list": return paymentList(a, p.get("licenseId"));
            case "/v2/services/api/pay/first":
            case "/v2/services/api/pay/license": return order(a, path.endsWith("first") ? "NEW" : "ADD_LICENSE", p);
            case "/v2/services/api/pay/renewal": return post ? order(a, "RENEWAL", p) : renewalView(a, p.get("licenseId"));
            case "/v2/services/api/pay/agent": return post ? order(a, "ADD_DEVICE", p) : agentView(a, p.get("licenseId"));
            case "/v2/services/api/pay/upgrade": return post ? order(a, "UPGRADE", p) : upgradeView(a);
            case "/v2/services/api/pay/update": return payUpdate(a, p);
            case "/v2/services/api/pay/status-check": return statusCheck(a, p.get("logKey"));
            case "/v2/services/api/pay/result": return payResult(a, p.get("logKey"));
            case "/v2/services/api/pay/downgrade/pre-check": return preCheck(a);
            case "/v2/services/api/user/standard/username/exist": return taken(usernames, p.get("username"), false);
            case "/v2/services/api/user/standard/username":
                String answer = taken(usernames, p.get("username"), post);
                if (post && answer.contains("\"resultCode\":\"" + OK + "\"")) standardIds.put(a.companyId + "|" + a.userId, p.get("username").toLowerCase());
                return answer;
            case "/v2/services/api/pay/upgrade/exist-domain": return taken(domains, p.get("domain"), false);
            case "/v2/services/api/pay/upgrade/domain-create": return taken(domains, p.get("domain"), post);
            default: return error("404", "Unknown service " + path);
        }
    }

    String smsRequest(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (!phones.containsKey(mobile)) return error("114", "Unknown mobile number: " + mobile);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": code " + code);
        return ok(new LinkedHashMap<>());
    }

    String smsCheck(Map<String, String> p) {
        String code = smsCodes.get(p.get("mobile"));
        if (code == null || !code.equals(p.get("token"))) return error("928", "Wrong verification code");
        smsCodes.remove(p.get("mobile"));
        return loginCheck(phones.get(p.get("mobile")), "Unknown mobile number");
    }

    /** The account a sign-in names: its company id and user id, and one OAuth login granted. */
    String loginCheck(String[] row, String unknown) {
        if (row == null) return error("114", unknown);
        grants.add(row[1] + "|" + row[2]);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bizId", row[1]);
        m.put("webId", row[2]);
        return ok(m);
    }

    /** Takes the OAuth login a login check granted to this account (appinfo.aspx, empty password). */
    synchronized boolean takeGrant(String bizId, String userId) {
        return grants.remove(bizId + "|" + userId);
    }

    List<License> licenses(WebServiceStub.Account a) {
        List<License> list = new ArrayList<>();
        for (License l : licenses) {
            if (l.companyId.equalsIgnoreCase(a.companyId) && l.userId.equals(a.userId)) list.add(l);
        }
        return list;
    }

    License license(WebServiceStub.Account a, String id) {
        for (License l : licenses(a)) {
            if (l.id.equals(id)) return l;
        }
        return null;
    }

    /** Paid licences (not demo 1 or free 6) of the account. */
    boolean paidBefore(WebServiceStub.Account a) {
        for (License l : licenses(a)) {
            if (!"1".equals(l.type) && !"6".equals(l.type)) return true;
        }
        return false;
    }

    /** The product the account now uses: that of its active licences, Enterprise first. */
    String productType(WebServiceStub.Account a) {
        String type = null;
        for (License l : licenses(a)) {
            if (l.status == 2 && (type == null || "E".equals(l.productType))) type = l.productType;
        }
        return type;
    }

    String[] price(String productType) {
        for (String[] f : prices) {
            if (f[1].equals(productType)) return f;
        }
        return null;
    }

    String priceInfo(WebServiceStub.Account a) {
        List<Object> products = new ArrayList<>();
        for (String[] f : prices) {
            Map<String, Object> product = new LinkedHashMap<>();
            product.put("type", f[1]);
            product.put("dailyPrice", new BigDecimal(f[2]));
            product.put("vatRate", new BigDecimal(f[3]));
            List<Object> discounts = new ArrayList<>();
            for (String d : f.length > 4 && !f[4].isEmpty() ? f[4].split(",") : new String[0]) {
                String[] x = d.split(":");
                Map<String, Object> discount = new LinkedHashMap<>();
                discount.put("type", x[0]);
                discount.put("value", Integer.parseInt(x[1]));
                discount.put("rate", new BigDecimal(x[2]));
                discounts.add(discount);
            }
            product.put("discounts", discounts);
            products.add(product);
        }
        Map<String, Object> branchPrice = new LinkedHashMap<>();
        branchPrice.put("branchId", branch[1]);
        branchPrice.put("currencyUnit", branch[2]);
        branchPrice.put("currencyDigits", Integer.parseInt(branch[3]));
        branchPrice.put("products", products);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("paymentProvider", branch[4]);
        m.put("userId", a.userId);
        m.put("username", a.userName);
        m.put("timezone", branch[5]);
        m.put("productType", productType(a));
        m.put("branchPrice", branchPrice);
        return ok(m);
    }

    String licenseList(WebServiceStub.Account a, boolean activated) {
        List<Object> list = new ArrayList<>();
        int active = 0;
        boolean standard = false;
        for (License l : licenses(a)) {
            if (l.status == 2) {
                active += l.agentCount;
                standard |= "S".equals(l.productType);
            }
            if ((l.status == 2) == activated) list.add(licenseJson(l));
        }
        int installed = 0;
        for (String[] agent : web.agents) {
            if (agent[1].equalsIgnoreCase(a.companyId) && agent[2].equals(a.userId)) installed++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("firstPayment", !paidBefore(a));
        m.put("licenseUpgrade", standard);
        m.put("activatedAgentCount", active);
        m.put("installedAgentCount", installed);
        m.put("list", list);
        return ok(m);
    }

    Map<String, Object> licenseJson(License l) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", l.id);
        m.put("status", l.status);
        m.put("type", l.type);
        m.put("agentCount", l.agentCount);
        m.put("licenseStartTime", l.start);
        m.put("licenseEndTime", l.end);
        m.put("timezone", branch[5]);
        m.put("productType", l.productType);
        return m;
    }

    /** Days a licence has left from today. */
    static int validDays(License l) {
        long today = System.currentTimeMillis() / 1000 / DAY * DAY;
        return (int) Math.max(0, (l.end - Math.max(today, l.start)) / DAY);
    }

    String renewalView(WebServiceStub.Account a, String licenseId) {
        License l = license(a, licenseId);
        if (l == null) return error("111", "Unknown licence: " + licenseId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("licenseStartTime", l.start);
        m.put("licenseEndTime", l.end);
        m.put("agentCount", l.agentCount);
        m.put("dailyPrice", new BigDecimal(price(l.productType)[2]));
        return ok(m);
    }

    String agentView(WebServiceStub.Account a, String licenseId) {
        License l = license(a, licenseId);
        if (l == null) return error("111", "Unknown licence: " + licenseId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("dailyPrice", new BigDecimal(price(l.productType)[2]));
        m.put("validDays", validDays(l));
        return ok(m);
    }

    /** Active Standard licences with what turning each into Enterprise costs for its days left. */
    String upgradeView(WebServiceStub.Account a) {
        List<Object> list = new ArrayList<>();
        for (License l : upgradeable(a)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("startDt", l.start);
            m.put("agentCount", l.agentCount);
            m.put("validDays", validDays(l));
            m.put("upgradePrice", withVat(dailyDifference().multiply(BigDecimal.valueOf((long) validDays(l) * l.agentCount)), "E"));
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        return ok(m);
    }

    List<License> upgradeable(WebServiceStub.Account a) {
        List<License> list = new ArrayList<>();
        for (License l : licenses(a)) {
            if (l.status == 2 && "S".equals(l.productType)) list.add(l);
        }
        return list;
    }

    /** An amount less the best discount of this type that the value (devices or months) reaches, plus VAT. */
    BigDecimal discounted(BigDecimal amount, String productType, String type, int value) {
        String[] f = price(productType);
        BigDecimal rate = BigDecimal.ZERO;
        for (String d : f.length > 4 && !f[4].isEmpty() ? f[4].split(",") : new String[0]) {
            String[] x = d.split(":");
            if (x[0].equals(type) && value >= Integer.parseInt(x[1]) && new BigDecimal(x[2]).compareTo(rate) > 0) rate = new BigDecimal(x[2]);
        }
        BigDecimal discount = amount.multiply(rate).divide(BigDecimal.valueOf(100)).setScale(Integer.parseInt(branch[3]), RoundingMode.FLOOR);
        return withVat(amount.subtract(discount), productType);
    }

    BigDecimal dailyDifference() {
        return new BigDecimal(price("E")[2]).subtract(new BigDecimal(price("S")[2]));
    }

    BigDecimal withVat(BigDecimal amount, String productType) {
        BigDecimal vat = new BigDecimal(price(productType)[3]).divide(BigDecimal.valueOf(100));
        return amount.add(amount.multiply(vat)).setScale(Integer.parseInt(branch[3]), RoundingMode.DOWN);
    }

    /**
     * An order: what is bought, checked against the account's licences and the price computed for
     * it (list price less the discount it reaches, plus VAT); any other figure fails. Answers the
     * key of the payment and the order string for the payment provider.
     */
    String order(WebServiceStub.Account a, String kind, Map<String, String> p) {
        if (!branch[1].equals(p.get("branchId"))) return error("822", "Unknown branch: " + p.get("branchId"));
        Order o = new Order();
        o.account = a;
        o.kind = kind;
        o.totalPrice = p.get("totalPrice");
        BigDecimal full;
        if ("UPGRADE".equals(kind)) {
            if (upgradeable(a).isEmpty()) return error("111", "No Standard licence to upgrade");
            full = BigDecimal.ZERO;
            for (License l : upgradeable(a)) {
                full = full.add(withVat(dailyDifference().multiply(BigDecimal.valueOf((long) validDays(l) * l.agentCount)), "E"));
            }
            o.productType = "E";
        } else if ("NEW".equals(kind) || "ADD_LICENSE".equals(kind)) {
            o.productType = p.get("productType");
            o.period = Integer.parseInt(p.getOrDefault("period", "0"));
            o.agentCount = Integer.parseInt(p.getOrDefault("agentCount", "0"));
            o.startDate = parseDate(p.get("serviceStartDate"));
            if (price(o.productType) == null || o.period < 1 || o.agentCount < 1 || o.agentCount > ("E".equals(o.productType) ? 999 : 20)) {
                return error("111", "Invalid product, period or device count");
            }
            BigDecimal base = new BigDecimal(price(o.productType)[2]).multiply(BigDecimal.valueOf(30L * o.period * o.agentCount));
            // a package (lump sum) is discounted by its device count, devices bought one by one by the period
            boolean lumpSum = "true".equals(p.get("packageDiscount"));
            full = discounted(base, o.productType, lumpSum ? "PACKAGE_AMOUNT" : "PERIOD", lumpSum ? o.agentCount : o.period);
        } else {
            License l = license(a, p.get("licenseId"));
            if (l == null || l.status != 2) return error("111", "No active licence: " + p.get("licenseId"));
            o.licenseId = l.id;
            o.productType = l.productType;
            BigDecimal daily = new BigDecimal(price(l.productType)[2]);
            if ("RENEWAL".equals(kind)) {
                o.period = Integer.parseInt(p.getOrDefault("period", "0"));
                if (o.period < 1) return error("111", "Invalid period");
                full = discounted(daily.multiply(BigDecimal.valueOf(30L * o.period * l.agentCount)), l.productType, "PERIOD", o.period);
            } else {
                o.agentCount = Integer.parseInt(p.getOrDefault("agentCount", "0"));
                int cap = "E".equals(l.productType) ? 999 : 20;
                if (o.agentCount < 1 || o.agentCount > cap) return error("111", "Device count past the cap of " + cap);
                full = withVat(daily.multiply(BigDecimal.valueOf((long) validDays(l) * o.agentCount)), l.productType);
            }
        }
        BigDecimal asked;
        try {
            asked = new BigDecimal(o.totalPrice);
        } catch (RuntimeException e) {
            return error("822", "Price is not a number: " + o.totalPrice);
        }
        if (asked.compareTo(full) != 0) return error("822", "Price " + asked + " does not match the order's price " + full);
        o.logKey = UUID.randomUUID().toString();
        orders.put(o.logKey, o);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("logKey", o.logKey);
        m.put("alipayCert", "app_id=" + branch[1] + "&out_trade_no=" + o.logKey + "&total_amount=" + asked + "&subject=" + kind);
        m.put("alipayCallbackServerUrl", "/v2/services/api/pay/callback");
        return ok(m);
    }

    static long parseDate(String yyyymmdd) {
        if (yyyymmdd == null || yyyymmdd.length() != 8) return System.currentTimeMillis() / 1000 / DAY * DAY;
        return java.time.LocalDate.parse(yyyymmdd, java.time.format.DateTimeFormatter.BASIC_ISO_DATE).toEpochDay() * DAY;
    }

    /** The payment provider's trade number for an order, reported by the app after paying. */
    String payUpdate(WebServiceStub.Account a, Map<String, String> p) {
        Order o = orders.get(p.get("logKey"));
        if (o == null || o.account != a) return error("111", "Unknown order: " + p.get("logKey"));
        if (WebServiceStub.empty(p.get("transactionKey"))) return error("914", "No trade number");
        o.transactionKey = p.get("transactionKey");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("transactionKey", o.logKey);
        return ok(m);
    }

    /** Paid once the provider's trade number came; the first check applies the order to the licences. */
    String statusCheck(WebServiceStub.Account a, String logKey) {
        Order o = orders.get(logKey);
        if (o == null || o.account != a) return error("111", "Unknown order: " + logKey);
        if (o.transactionKey == null) return error("914", "Not paid");
        if (!o.paid) apply(o);
        return ok(new LinkedHashMap<>());
    }

    void apply(Order o) {
        o.paid = true;
        o.paidTime = System.currentTimeMillis() / 1000;
        switch (o.kind) {
            case "UPGRADE":
                o.startDate = Long.MAX_VALUE;
                for (License l : upgradeable(o.account)) {
                    l.productType = "E";
                    o.agentCount += l.agentCount;
                    o.startDate = Math.min(o.startDate, l.start);
                    o.endDate = Math.max(o.endDate, l.end);
                }
                break;
            case "RENEWAL":
                License renewed = license(o.account, o.licenseId);
                renewed.end = java.time.Instant.ofEpochSecond(renewed.end).atZone(java.time.ZoneId.of(branch[5])).plusMonths(o.period).toEpochSecond();
                break;
            case "ADD_DEVICE":
                license(o.account, o.licenseId).agentCount += o.agentCount;
                break;
            default:
                License l = new License();
                l.companyId = o.account.companyId;
                l.userId = o.account.userId;
                l.id = "L" + (1000 + licenses.size() + 1);
                long today = System.currentTimeMillis() / 1000 / DAY * DAY;
                l.status = o.startDate <= today ? 2 : 0;
                l.type = "2";
                l.productType = o.productType;
                l.agentCount = o.agentCount;
                l.start = o.startDate;
                l.end = o.startDate + 30L * o.period * DAY;
                licenses.add(l);
                o.licenseId = l.id;
        }
    }

    /** The app's payment types: 0 new, 1 renewal, 2 added devices, 3 upgrade. */
    static String paymentType(Order o) {
        switch (o.kind) {
            case "RENEWAL": return "1";
            case "ADD_DEVICE": return "2";
            case "UPGRADE": return "3";
            default: return "0";
        }
    }

    String payResult(WebServiceStub.Account a, String logKey) {
        Order o = orders.get(logKey);
        if (o == null || o.account != a || !o.paid) return error("914", "No paid order: " + logKey);
        License l = license(a, o.licenseId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("paymentType", paymentType(o));
        m.put("productType", o.productType);
        m.put("price", new BigDecimal(o.totalPrice));
        m.put("unit", branch[2]);
        m.put("agentCount", l != null ? l.agentCount : o.agentCount);
        m.put("period", o.period);
        m.put("payedTime", o.paidTime);
        m.put("licenseStartTime", l != null ? l.start : o.startDate);
        m.put("licenseEndTime", l != null ? l.end : o.endDate);
        return ok(m);
    }

    /** Paid orders of the account, of one licence when licenseId is given. */
    String paymentList(WebServiceStub.Account a, String licenseId) {
        List<Object> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.account != a || !o.paid || !WebServiceStub.empty(licenseId) && !licenseId.equals(o.licenseId)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", o.logKey);
            m.put("paymentSystemKey", o.transactionKey);
            m.put("payedTime", o.paidTime);
            m.put("timezone", branch[5]);
            m.put("paymentType", paymentType(o));
            m.put("agentCount", o.agentCount);
            m.put("period", o.period);
            m.put("paymentGateway", branch[4]);
            m.put("unit", branch[2]);
            m.put("price", o.totalPrice);
            m.put("productType", o.productType);
            m.put("paymentReceiptStatus", o.receipt);
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        return ok(m);
    }

    /** Going from Enterprise to Standard needs a Standard id first (810) when the account has none. */
    String preCheck(WebServiceStub.Account a) {
        if (!"E".equals(productType(a))) return error("111", "The account is not on Enterprise");
        return standardIds.containsKey(a.companyId + "|" + a.userId) ? ok(new LinkedHashMap<>()) : error("810", "A Standard id is needed");
    }

    /** Looks a name up (free: 100, taken: 703) or, for create, takes it. */
    String taken(Set<String> names, String name, boolean create) {
        if (WebServiceStub.empty(name)) return error("111", "No name given");
        if (names.contains(name.toLowerCase())) return error("703", "Already in use: " + name);
        if (create) names.add(name.toLowerCase());
        return ok(new LinkedHashMap<>());
    }

    /** The receipt pages: a form that asks for a receipt of one payment and reports to the app. */
    String receiptPage(String path, Map<String, String> p) {
        Order o = orders.get(p.get("paymentId"));
        String result;
        if (o == null || !o.paid) {
            result = "{\"resultCode\":\"111\",\"message\":\"Unknown payment\",\"changed\":false}";
        } else {
            boolean apply = path.endsWith("/apply");
            if (apply) o.receipt = "APPLY_PENDING";
            result = "{\"resultCode\":\"100\",\"message\":\"\",\"changed\":" + apply + "}";
        }
        return "<html><body><p>Receipt " + p.get("paymentId") + "</p><script>"
                + "window.MobileReceiptResult && window.MobileReceiptResult.receiptResult('" + result + "');</script></body></html>";
    }

    static String ok(Map<String, Object> m) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("resultCode", OK);
        r.put("message", "");
        r.putAll(m);
        return json(r);
    }

    static String error(String code, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("resultCode", code);
        r.put("message", message);
        return json(r);
    }

    static String json(Object v) {
        if (v == null) return "null";
        if (v instanceof Number || v instanceof Boolean) return String.valueOf(v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v);
        if (v instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (e.getValue() == null) continue;
                if (sb.length() > 1) sb.append(',');
                sb.append(WebServiceStub.quote(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (v instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object o : (List<?>) v) sb.append(sb.length() > 1 ? "," : "").append(json(o));
            return sb.append(']').toString();
        }
        return WebServiceStub.quote(String.valueOf(v));
    }

    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,}\\s]+)");

    /** The fields of a flat JSON object (the order requests the app sends). */
    static Map<String, String> jsonFields(byte[] body) {
        Map<String, String> m = new HashMap<>();
        Matcher x = FIELD.matcher(new String(body, StandardCharsets.UTF_8));
        while (x.find()) m.put(x.group(1), x.group(3) != null ? x.group(3) : x.group(2));
        return m;
    }
}
