/*
 * Stands in for the game platform's sign-in and billing server (the roots in com.welvaren.sdk.ServerConfig):
 * plain HTTP on 127.0.0.1, in memory. It knows only the accounts, guests, tokens, orders and coin balances it
 * was given. Orders stay unpaid and balances stay as they are unless a test's own call (markOrderPaid,
 * setCoinBalance) changes them; a coin payment only spends a balance a test has set.
 * Replies: {"code":"<digits>","content":"<string>"}, content being JSON text where the SDK parses it again.
 */
package com.welvaren.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class PlatformServer {

    /** A platform account: a named account, a guest (by device id) or a Facebook/Google account. */
    public static class Account {
        public final String suid;
        public String name, password, boundTo;
        public boolean guest;
        boolean played;

        Account(String suid, String name, String password) {
            this.suid = suid;
            this.name = name;
            this.password = password;
        }
    }

    /** An order; kind easy2pay, gmol, paypal, codapay, mycard, coin or gwallet; status unpaid, paid or reported. */
    public static class Order {
        public final String id, kind, suid, channel, amount, currency;
        public final Map<String, String> params;
        public String status = "unpaid";

        Order(String id, String kind, String suid, String channel, String amount, String currency, Map<String, String> params) {
            this.id = id; this.kind = kind; this.suid = suid; this.channel = channel;
            this.amount = amount; this.currency = currency; this.params = params;
        }
    }

    /** One request as received: path without slashes, query and form parameters, Cookie header, raw query string. */
    public record Request(String path, Map<String, String> params, String cookie, String query) {
    }

    private HttpServer server;
    private int nextSuid = 10001, nextOrder = 1;
    private final String secret = UUID.randomUUID().toString();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> guests = new HashMap<>();
    private final Map<String, Account> providers = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Account> autoStrs = new HashMap<>();
    private final Map<String, BigDecimal> coins = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> cards = new HashMap<>();
    private final Map<String, String> pushTokens = new LinkedHashMap<>();
    private final List<String> mails = new ArrayList<>();
    private final List<Request> requests = new ArrayList<>();

    private String areaCode = "TH";
    private String platCurrency = "THB";
    private String productName = " Gems";
    private String minPlatMoney = "10";
    private String payList = defaultPayList();
    private final Map<String, BigDecimal> rates = new HashMap<>(Map.of("PLAT_MONEY", BigDecimal.ONE, "THB", new BigDecimal(2), "MYR", new BigDecimal(20)));
    private String[] media = { "", "", "" };
    private int latestVersion;
    private boolean forceUpdate;
    private String downloadUrl = "";

    public PlatformServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String root() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // ---- test hooks ----
    /** Creates a named account as if registered; returns its suid. */
    public synchronized String addAccount(String name, String password) {
        return add(name, password).suid;
    }

    /** The account with this user name or suid, or null. */
    public synchronized Account account(String nameOrSuid) {
        Account a = accounts.get(key(nameOrSuid));
        return a != null ? a : accounts.values().stream().filter(b -> b.suid.equals(nameOrSuid)).findFirst().orElse(null);
    }

    public synchronized boolean markOrderPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || !"unpaid".equals(o.status)) {
            return false;
        }
        o.status = "paid";
        return true;
    }

    public synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /** Sets the coin (plat_money) balance of an account, given by user name or suid. */
    public synchronized void setCoinBalance(String uidOrAccount, String amount) {
        coins.put(suidOf(uidOrAccount), new BigDecimal(amount));
    }

    public synchronized String coinBalance(String uidOrAccount) {
        return balance(suidOf(uidOrAccount));
    }

    /** Replaces the pay configuration: pay_list is the JSON text of the pay_list object (channel values as JSON text). */
    public synchronized void setPayConfig(String areaCode, String platCurrency, String inAppProductName, String minPlatMoney, String payListJson) {
        this.areaCode = areaCode;
        this.platCurrency = platCurrency;
        this.productName = inAppProductName;
        this.minPlatMoney = minPlatMoney;
        this.payList = payListJson;
    }

    /** A MyCard prepaid card that pay/mycard/pay accepts once. */
    public synchronized void addCard(String serial, String pin) {
        cards.put(serial, pin);
    }

    /** Gems given for one unit of currency ("PLAT_MONEY" for coins) by the exchange quote. */
    public synchronized void setExchangeRate(String currency, String gemsPerUnit) {
        rates.put(currency, new BigDecimal(gemsPerUnit));
    }

    public synchronized void setMediaConfig(String chartboostAppId, String chartboostAppSignature, String inmobiAppId) {
        media = new String[] { chartboostAppId, chartboostAppSignature, inmobiAppId };
    }

    /** Newest app version code; 0 means every version is current. */
    public synchronized void setLatestVersion(int versionCode, boolean force, String url) {
        latestVersion = versionCode;
        forceUpdate = force;
        downloadUrl = url;
    }

    public synchronized String pushToken(String suid) {
        return pushTokens.get(suid);
    }

    /** Addresses the password-reset mail was sent to. */
    public synchronized List<String> sentMails() {
        return new ArrayList<>(mails);
    }

    /** Every request received on this path ("" for the root, "log/event" ...), oldest first. */
    public synchronized List<Request> requests(String path) {
        return requests.stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded")) {
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        }
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String body;
        synchronized (this) {
            requests.add(new Request(path, p, ex.getRequestHeaders().getFirst("Cookie"), ex.getRequestURI().getRawQuery()));
            body = answer(path, p);
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (body.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private String answer(String path, Map<String, String> p) {
        switch (path) {
            case "user/entry/direct_login": return guestLogin(p);
            case "user/entry/login":
            case "": return accountLogin(p);
            case "user/entry/register": return register(p);
            case "user/google/login_with_token": return providerLogin(p, "google", p.get("id_token"), "2004");
            case "user/fb/login_with_token": return providerLogin(p, "facebook", p.get("fb_access_token"), "2003");
            case "service/user/auto_login": return autoLogin(p);
            case "service/user/token": return tokenLogin(p);
            case "user/password/get_back_by_mail_result": return passwordMail(p);
            case "pay/util/config": return payConfig(p);
            case "pay/easy2pay/new_pay": return newOrder("easy2pay", p, p.get("channel_id"), p.get("get_money"), p.get("currency_code"));
            case "pay/easy2pay/pay": return newOrder("easy2pay", p, "easy2pay", p.get("get_money"), p.get("currency_code"));
            case "pay/gmol/pay": return newOrder("gmol", p, p.get("payment_channel_id"), p.get("amount"), p.get("currencyCode"));
            case "pay/paypal/pay": return newOrder("paypal", p, "paypal", p.get("amount"), p.get("currency_code"));
            case "pay/codapay/pay": return newOrder("codapay", p, p.get("payment_type"), p.get("amount"), p.get("currency_code"));
            case "pay/mycard/pay": return cardPay(p);
            case "pay/gwallet/sdk_order_success": return googleOrder(p);
            case "pay/plat_money/balance": return coinBalance(p);
            case "pay/plat_money/exchange": return exchange(p);
            case "pay/plat_money/pay": return coinPay(p);
            case "pay": return coinPage(p);
            case "pay-page": return orderPage(p);
            case "setting/game/game_adv_conf":
                return envelope("0", obj("chartboostAppId", media[0], "chartboostAppSignature", media[1], "inmobiAppId", media[2]).json);
            case "setting/game/version_check": return versionCheck(p);
            case "push/token/register": return pushRegister(p);
            default: return envelope("0", ""); // log/event, log/network and any other report: kept in requests()
        }
    }

    private String guestLogin(Map<String, String> p) {
        String device = device(p);
        if (device.isEmpty()) {
            return envelope("-1", "Device id is missing");
        }
        Account a = guests.get(device);
        boolean created = a == null;
        if (created) {
            a = add(null, null);
            a.guest = true;
            guests.put(device, a);
        }
        return userReply(a, p, created);
    }

    // Also the bind request (root path, _a=login): need_bind retires the guest game_bind_suid into this account.
    private String accountLogin(Map<String, String> p) {
        Account a = accounts.get(key(p.get("user_name")));
        if (a == null || a.guest || a.password == null || !a.password.equals(p.get("user_pwd"))) {
            return envelope("-1", "Wrong user name or password");
        }
        String needBind = orEmpty(p.get("need_bind")).toLowerCase(Locale.ROOT);
        Account g = account(p.get("game_bind_suid"));
        if (("1".equals(needBind) || "true".equals(needBind) || "yes".equals(needBind)) && g != null && g.guest) {
            g.boundTo = a.suid;
            guests.values().remove(g);
        }
        return userReply(a, p, false);
    }

    // With a tmp_user_name naming a guest, the guest becomes this named account (same suid).
    private String register(Map<String, String> p) {
        String name = orEmpty(p.get("user_name")).trim();
        String password = orEmpty(p.get("user_pwd"));
        if (name.isEmpty() || password.isEmpty()) {
            return envelope("-1", "User name and password are required");
        }
        if (accounts.containsKey(key(name))) {
            return envelope("-1", "User name already exists");
        }
        Account g = accounts.get(key(p.get("tmp_user_name")));
        if (g != null && g.guest) {
            rename(g, name);
            g.password = password;
            g.guest = false;
            guests.values().remove(g);
            return userReply(g, p, false);
        }
        return userReply(add(name, password), p, true);
    }

    // One account per provider token; bind_tmp_user=yes turns the guest of oauth_token into that account.
    private String providerLogin(Map<String, String> p, String provider, String token, String conflictCode) {
        if (token == null || token.isEmpty()) {
            return envelope("-1", "Invalid " + provider + " token");
        }
        Account a = providers.get(provider + ":" + token);
        if ("yes".equals(p.get("bind_tmp_user"))) {
            Account g = tokens.get(p.get("oauth_token"));
            if (g == null || !g.guest) {
                return envelope("-1", "Guest account not found");
            }
            if (a != null) {
                return envelope(conflictCode, "This " + provider + " account is already in use");
            }
            rename(g, provider + "_" + g.suid);
            g.guest = false;
            guests.values().remove(g);
            providers.put(provider + ":" + token, g);
            return userReply(g, p, false);
        }
        boolean created = a == null;
        if (created) {
            a = add(provider + "_" + nextSuid, null);
            providers.put(provider + ":" + token, a);
        }
        return userReply(a, p, created);
    }

    private String autoLogin(Map<String, String> p) {
        Account a = autoStrs.get(p.get("autoStr"));
        if (a == null || a.boundTo != null) {
            return envelope("-1", "autoStr expired");
        }
        return userReply(a, p, false);
    }

    private String tokenLogin(Map<String, String> p) {
        Account a = tokens.get(p.get("oauth_token"));
        return a == null ? envelope("-1", "token invalid") : userReply(a, p, false);
    }

    private String passwordMail(Map<String, String> p) {
        String email = orEmpty(p.get("email")).trim();
        Account a = accounts.get(key(email));
        if (email.isEmpty() || a == null || a.guest) {
            return envelope("-1", "E-mail not registered");
        }
        mails.add(email);
        return envelope("0", "");
    }

    // Each login hands out a new oauth token and autoStr; earlier ones stay valid.
    private String userReply(Account a, Map<String, String> p, boolean created) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String autoStr = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        autoStrs.put(autoStr, a);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        boolean newGameUser = !a.played;
        a.played = true;
        return envelope("0", obj("suid", a.suid, "userName", a.name, "oauthToken", token, "accessToken", token,
                "autoStr", autoStr, "timestamp", time, "signStr", sign(a.suid, a.name, time),
                "suidSignStr", sign(a.suid, time), "targetServerId", orEmpty(p.get("server_id")),
                "isNewGameUser", newGameUser ? "1" : "0", "hasNew", created ? "1" : "0", "isTemp", a.guest ? "1" : "0").json);
    }

    private Account add(String name, String password) {
        String suid = String.valueOf(nextSuid++);
        Account a = new Account(suid, name == null ? "guest_" + suid : name, password);
        accounts.put(key(a.name), a);
        return a;
    }

    private void rename(Account a, String name) {
        accounts.remove(key(a.name));
        a.name = name;
        accounts.put(key(name), a);
    }

    private String payConfig(Map<String, String> p) {
        Account a = tokens.get(p.get("oauth_token"));
        return envelope("0", obj("pay_list", payList, "plat_currency", platCurrency, "in_app_product_name", productName,
                "min_plat_money", minPlatMoney, "area_code", areaCode, "plat_money", a == null ? null : balance(a.suid)).json);
    }

    // content is the address of the order's pay page; the order stays unpaid until markOrderPaid.
    private String newOrder(String kind, Map<String, String> p, String channel, String amount, String currency) {
        Account a = tokens.get(p.get("oauth_token"));
        if (a == null || orEmpty(channel).isEmpty()) {
            return envelope("1", a == null ? "token invalid" : "Channel is missing");
        }
        Order o = addOrder(kind, a.suid, channel, orEmpty(amount), orEmpty(currency), p);
        return envelope("0", root() + "pay-page?order_id=" + o.id);
    }

    // A card added by addCard pays its order at once and is used up; any other card is refused.
    private String cardPay(Map<String, String> p) {
        Account a = tokens.get(p.get("oauth_token"));
        String pin = cards.get(orEmpty(p.get("serial")));
        if (a == null || pin == null || !pin.equals(p.get("pin"))) {
            return envelope("1", a == null ? "token invalid" : "Card not accepted");
        }
        cards.remove(p.get("serial"));
        Order o = addOrder("mycard", a.suid, "mycard", "", "", p);
        o.status = "paid";
        return envelope("0", o.id);
    }

    private String googleOrder(Map<String, String> p) {
        String id = orEmpty(p.get("order_id"));
        if (id.isEmpty()) {
            return envelope("1", "order rejected");
        }
        if (orders.containsKey(id)) {
            return envelope("1", "order already reported");
        }
        Account a = tokens.get(p.get("oauth_token"));
        Order o = new Order(id, "gwallet", a == null ? "" : a.suid, "google", orEmpty(p.get("product_id")), "", p);
        o.status = "reported";
        orders.put(id, o);
        return envelope("0", "");
    }

    private String coinBalance(Map<String, String> p) {
        Account a = tokens.get(p.get("oauth_token"));
        return a == null ? envelope("1", "token invalid") : envelope("0", obj("plat_money", balance(a.suid)).json);
    }

    private String exchange(Map<String, String> p) {
        BigDecimal rate = rates.get(orEmpty(p.get("currency")));
        BigDecimal amount = number(p.get("amount"));
        if (rate == null || amount == null) {
            return envelope("1", "Unknown currency or amount");
        }
        String gems = amount.multiply(rate).setScale(0, RoundingMode.DOWN).toPlainString();
        return envelope("0", obj("gold_num", gems, "amount", amount.toPlainString(), "currency", p.get("currency")).json);
    }

    private String coinPay(Map<String, String> p) {
        Account a = tokens.get(p.get("oauth_token"));
        BigDecimal amount = number(p.get("amount"));
        if (a == null || amount == null || amount.signum() <= 0) {
            return envelope("1", a == null ? "token invalid" : "Invalid amount");
        }
        BigDecimal left = coins.getOrDefault(a.suid, BigDecimal.ZERO).subtract(amount);
        if (left.signum() < 0) {
            return envelope("2", "Not enough coins");
        }
        coins.put(a.suid, left);
        Order o = addOrder("coin", a.suid, "plat_money", amount.toPlainString(), "PLAT_MONEY", p);
        o.status = "paid";
        return envelope("0", obj("order_id", o.id, "amount", o.amount, "plat_money", left.toPlainString()).json);
    }

    private String coinPage(Map<String, String> p) {
        Account a = tokens.get(p.get("oauth_token"));
        return a == null ? page("Buy Coins", "Please log in again.")
                : page("Buy Coins", "Account " + a.name + ": " + balance(a.suid) + " coin(s). No payment is taken here.");
    }

    private String orderPage(Map<String, String> p) {
        Order o = orders.get(p.get("order_id"));
        return o == null ? page("Order", "No such order.")
                : page("Order " + o.id, o.kind + " / " + o.channel + ": " + o.amount + " " + o.currency + ", " + o.status);
    }

    private Order addOrder(String kind, String suid, String channel, String amount, String currency, Map<String, String> p) {
        Order o = new Order(kind.toUpperCase(Locale.ROOT) + "-" + nextOrder++, kind, suid, channel, amount, currency, p);
        orders.put(o.id, o);
        return o;
    }

    private String balance(String suid) {
        return coins.getOrDefault(suid, BigDecimal.ZERO).toPlainString();
    }

    private String suidOf(String uidOrAccount) {
        Account a = account(uidOrAccount);
        return a == null ? uidOrAccount : a.suid;
    }

    private String versionCheck(Map<String, String> p) {
        BigDecimal current = number(p.get("version_code"));
        boolean update = latestVersion > 0 && (current == null || current.intValue() < latestVersion);
        return envelope("0", obj("update_type", update ? (forceUpdate ? "2" : "1") : "0", "version_code", String.valueOf(latestVersion),
                "download_url", update ? downloadUrl : "").json);
    }

    private String pushRegister(Map<String, String> p) {
        if (orEmpty(p.get("suid")).isEmpty() || orEmpty(p.get("token")).isEmpty()) {
            return envelope("1", "suid and token are required");
        }
        pushTokens.put(p.get("suid"), p.get("token"));
        return envelope("0", "");
    }

    private static String device(Map<String, String> p) {
        for (String k : new String[] { "device_id", "did", "android_id", "imei", "mac" }) {
            String v = orEmpty(p.get(k));
            if (!v.isEmpty() && !"null".equals(v)) {
                return v;
            }
        }
        return "";
    }

    private String sign(String... parts) {
        return Integer.toHexString((secret + String.join("|", parts)).hashCode());
    }

    private static BigDecimal number(String s) {
        try {
            return new BigDecimal(orEmpty(s).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String key(String name) {
        return orEmpty(name).trim().toLowerCase(Locale.ROOT);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String page(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text.replace("<", "&lt;") + "</p></body></html>";
    }

    private static String envelope(String code, String content) {
        return obj("code", code, "content", content).json;
    }

    /** JSON text; a Json value is embedded as is, any other value as a JSON string, a null value leaves the key out. */
    record Json(String json) {
    }

    static Json obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                b.append(b.length() > 1 ? "," : "").append(quote((String) kv[i])).append(':').append(value(kv[i + 1]));
            }
        }
        return new Json(b.append('}').toString());
    }

    static Json arr(Object... values) {
        StringBuilder b = new StringBuilder("[");
        for (Object v : values) {
            b.append(b.length() > 1 ? "," : "").append(value(v));
        }
        return new Json(b.append(']').toString());
    }

    private static String value(Object v) {
        return v instanceof Json ? ((Json) v).json : quote(String.valueOf(v));
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return b.append('"').toString();
    }

    // {price, gold_num} items at rate gems per unit.
    private static Json items(int rate, String... prices) {
        return arr(Arrays.stream(prices).map(p -> obj("price", p, "gold_num", String.valueOf(Integer.parseInt(p) * rate))).toArray());
    }

    // Thailand (THB: Google, Easy2Pay, new Easy2Pay with its sub-channels, MOL e-wallet, Codapay) and Malaysia (MYR).
    private static String defaultPayList() {
        Json thb = items(2, "50", "150", "500");
        Json myr = items(20, "5", "15", "50");
        return obj(
                "google_wallet", obj("product_list", arr(obj("product_id", "gem_100", "price", "50", "gold_num", "100"),
                        obj("product_id", "gem_300", "price", "150", "gold_num", "300"),
                        obj("product_id", "gem_1000", "price", "500", "gold_num", "1000"))).json,
                "gmol_e_wallet", obj("product_list", thb).json,
                "easy2pay", obj("product_list", thb, "product_list_of_currency", obj("THB", thb).json,
                        "e2p_parameter", obj("THB", obj("merchant_id", "standin-merchant", "secret_key", "standin-key")).json,
                        "supported_currency_code", arr("THB")).json,
                "new_e2p", obj("product_list_of_currency", obj("THB", thb, "MYR", myr).json,
                        "supported_currency_code", arr("THB", "MYR"),
                        "product_list_of_sub_payment", obj("12call", thb, "molpoint", thb, "truemoney", thb,
                                "dtachappy", thb, "ewallet", thb)).json,
                "codapay", obj("sub_payment", obj("THB", obj("1", obj("name", "Bank", "min_money", "100")),
                        "MYR", obj("1", obj("name", "Bank", "min_money", "10"), "2", obj("name", "Wallet", "min_money", "5")))).json
        ).json;
    }
}
