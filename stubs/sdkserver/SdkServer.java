/*
 * Stand-in for the SDK's account, pay, gift and report server: a plain sign-in and billing
 * service kept in memory. It answers the JSON that network/ApiClient posts, from what it has
 * been sent (accounts, security questions, real names, gifts, orders, online time), with
 * {"code":200,"message":"...","data":...}. The SDK keeps its host names: useAsProxy() sets the
 * JVM's https.proxyHost/https.proxyPort so its requests arrive here through CONNECT tunnels to a
 * TLS server, and the JVM's javax.net.ssl.trustStore* to a trust store holding just that server's
 * certificate (for sdk.example and test-sdk.example, made by keytool at the first start).
 * The same service answers plain HTTP on getPort(), where the full pay address for WeChat points.
 * GET /pay-page serves the pay page, which always answers unpaid: xw_pay.updatePayStatus(0).
 */
package sdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Runs three listeners from start(): a plain HTTP server, an HTTPS server keyed by a keytool-made
 * certificate, and a CONNECT port whose threads skip the request header up to its blank line, then
 * copy bytes both ways to the HTTPS server. Both servers share one handler: GET /pay-page renders
 * a stored order, and any other request must be a POST with a JSON object body, which answer()
 * records under its path and, for signed-in paths, checks against the account's userId and issued
 * loginToken before dispatching. Accounts, orders and gift stock live only in this instance's
 * maps. useAsProxy() needs start() first, since it reads the proxy port and trust store path that
 * start() sets.
 */
public class SdkServer {

    // ---- the stand-in's own settings (system properties sdkserver.* give the defaults) ----
    public int ttOpen = Integer.getInteger("sdkserver.ttOpen", 0);
    public int ttType = Integer.getInteger("sdkserver.ttType", 0);
    public boolean isDebug = Boolean.getBoolean("sdkserver.isDebug");
    public String ttAppId = System.getProperty("sdkserver.ttAppId", "");
    public String ttAppName = System.getProperty("sdkserver.ttAppName", "");
    public boolean openAntiAddiction = !"false".equals(System.getProperty("sdkserver.openAntiAddiction"));
    public boolean openRealName = !"false".equals(System.getProperty("sdkserver.openRealName"));
    public boolean openBeatReport = !"false".equals(System.getProperty("sdkserver.openBeatReport"));
    // 心跳上报间隔（秒）、每日时长（秒）、允许游戏的时段（点）
    public int beatReportGap = Integer.getInteger("sdkserver.beatReportGap", 60);
    public int limitLoginTime = Integer.getInteger("sdkserver.limitLoginTime", 5400);
    public int validBeginHour = Integer.getInteger("sdkserver.validBeginHour", 8);
    public int validEndHour = Integer.getInteger("sdkserver.validEndHour", 22);
    public String tel = "400-000-0000";
    public String email = "service@sdk.example";
    public String qq = "10000";
    public String group = "100000000";
    public String ruleText;
    public final List<Gift> gifts = new ArrayList<Gift>();

    public static class Gift {
        public int id;
        public String title;
        public String content;
        public int amount;

        public Gift(int id, String title, String content, int amount) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.amount = amount;
        }
    }

    private static class Account {
        String userId;
        String userName;
        String password;          // Base64, as sent
        String accountType;       // 1 注册, 2 一键注册
        String question;
        String answer;
        boolean canReset;         // 密保验证通过后可重置一次密码
        String realName;
        LocalDate birthday;
        int onlineTime;
        LocalDate onlineDay;
        final Set<String> tokens = new HashSet<String>();
        final Map<Integer, String> box = new LinkedHashMap<Integer, String>();   // 礼包 id -> 兑换码
    }

    // 需要 userId（和 loginToken）的接口
    private static final Set<String> SIGNED_IN = Set.of("/v1/users/change-password",
            "/v1/users/security-question", "/v1/users/real-name", "/v1/users/report-user-info",
            "/v1/game-role/receive", "/v1/gift-bag", "/v1/gift-bag/receive",
            "/v1/gift-bag/storage-box", "/v1/pays/xing-wan");
    private static final String ALNUM = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
    private static final Pattern CARD = Pattern.compile("^\\d{6}(\\d{8})\\d{3}[0-9X]$");
    private static final DateTimeFormatter CARD_DATE =
            DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);

    private final Map<String, String> strings = new HashMap<String, String>();
    private final Map<String, Account> accountsByName = new LinkedHashMap<String, Account>();
    private final Map<String, Account> accountsById = new HashMap<String, Account>();
    private final Map<String, JsonObject> orders = new HashMap<String, JsonObject>();
    private final Map<String, List<JsonObject>> received = new HashMap<String, List<JsonObject>>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;
    private int nextOrder = 1;
    private HttpServer server;
    private HttpsServer tlsServer;
    private ServerSocket proxy;
    private int port;
    // 证书在本机首次启动时生成，同一次运行里共用
    private static final String STORE_PASSWORD = "sdkserver";
    private static KeyStore serverKeys;
    private static Path trustStore;

    public SdkServer() throws IOException {
        this("src/main/res/values/strings.xml");
    }

    /**
     * @param stringsXml the SDK's strings.xml; the three tip2 messages are compared by the SDK
     */
    public SdkServer(String stringsXml) throws IOException {
        String xml = new String(Files.readAllBytes(Paths.get(stringsXml)), StandardCharsets.UTF_8);
        readString(xml, "xwsdk_code_centerpresenter_doBindQuestion_tip2");
        readString(xml, "xwsdk_code_centerpresenter_doRealName_tip2");
        readString(xml, "xwsdk_code_centerpresenter_doGetGiftReward_tip2");

        gifts.add(new Gift(1, "新手礼包", "金币x1000，体力药水x5", 100));
        gifts.add(new Gift(2, "每日礼包", "金币x500，经验卡x2", 50));
        gifts.add(new Gift(3, "限量礼包", "稀有坐骑x1", 1));
        ruleText = "根据国家有关规定，游戏用户需使用有效身份证件进行实名认证。"
                + "未实名或未满18周岁的用户每日" + validEndHour + ":00至次日" + validBeginHour
                + ":00不能进行游戏，每日累计游戏时长不超过" + (limitLoginTime / 60) + "分钟，且不能充值。";
    }

    private void readString(String xml, String name) {
        Matcher m = Pattern.compile("<string\\s+name=\"" + name + "\"[^>]*>(.*?)</string>",
                Pattern.DOTALL).matcher(xml);
        String text = m.find() ? m.group(1).trim() : name;
        text = text.replace("\\'", "'").replace("\\\"", "\"").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
        strings.put(name, text);
    }

    public int start() throws IOException {
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        port = server.getAddress().getPort();
        tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        tlsServer.createContext("/", handler);
        tlsServer.start();
        ServerSocket proxy = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        this.proxy = proxy;
        daemon(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client));
                }
            } catch (IOException e) {
                // stop() closed the proxy port
            }
        });
        return port;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            tlsServer.stop(0);
            try {
                proxy.close();
            } catch (IOException e) {
                // already closed
            }
            server = null;
        }
    }

    public int getPort() {
        return port;
    }

    /**
     * Points the JVM's HTTPS proxy setting at this server and its trust store setting at this
     * server's certificate, so the SDK's host names reach it.
     */
    public void useAsProxy() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", trustStore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** The bodies posted to a path so far, oldest first. */
    public synchronized List<JsonObject> received(String path) {
        List<JsonObject> list = received.get(path);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<JsonObject>(list);
    }

    // ---------------------------------------------------------------- HTTP

    /** The TLS server's keys; the first call makes them with keytool and writes the trust store. */
    private static synchronized SSLContext sslContext() throws IOException {
        try {
            if (serverKeys == null) {
                Path dir = Files.createTempDirectory("sdkserver");
                dir.toFile().deleteOnExit();
                Path keys = dir.resolve("server.p12");
                keys.toFile().deleteOnExit();
                Process keytool = new ProcessBuilder(
                        Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keyalg", "RSA", "-alias", "sdk", "-dname", "CN=sdk.example",
                        "-ext", "san=dns:sdk.example,dns:test-sdk.example", "-storetype", "PKCS12",
                        "-keystore", keys.toString(), "-storepass", STORE_PASSWORD)
                        .redirectErrorStream(true).start();
                String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed: " + output);
                }
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(keys)) {
                    store.load(in, STORE_PASSWORD.toCharArray());
                }
                KeyStore trust = KeyStore.getInstance("PKCS12");
                trust.load(null, null);
                trust.setCertificateEntry("sdk", store.getCertificate("sdk"));
                Path trustFile = dir.resolve("trust.p12");
                trustFile.toFile().deleteOnExit();
                try (OutputStream out = Files.newOutputStream(trustFile)) {
                    trust.store(out, STORE_PASSWORD.toCharArray());
                }
                serverKeys = store;
                trustStore = trustFile;
            }
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(serverKeys, STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Answers the SDK's CONNECT and relays the tunnel to and from the TLS server. */
    private void tunnel(Socket client) {
        try (client; Socket tls = new Socket("127.0.0.1", tlsServer.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            int last4 = 0;
            while (last4 != 0x0D0A0D0A) {    // 请求头以空行结束
                int b = in.read();
                if (b < 0) {
                    return;
                }
                last4 = last4 << 8 | b;
            }
            client.getOutputStream().write(
                    "HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> relay(tls, client));
            relay(client, tls);
        } catch (IOException e) {
            // the client or the TLS server closed the connection
        }
    }

    private static void relay(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed the tunnel
        }
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && "/pay-page".equals(path)) {
                String page = payPage(exchange.getRequestURI().getRawQuery());
                send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8",
                        page == null ? "<html><body>订单不存在</body></html>" : page);
                return;
            }
            JsonObject answer;
            int status = 200;
            JsonObject req = null;
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                req = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                // 非 JSON 请求体
            }
            if (!"POST".equals(exchange.getRequestMethod()) || req == null) {
                answer = error(400, "请求格式错误");
            } else {
                answer = answer(path, req, (exchange instanceof HttpsExchange ? "https://" : "http://")
                        + exchange.getRequestHeaders().getFirst("Host"));
                if (answer == null) {
                    status = 404;
                    answer = error(404, "接口不存在");
                }
            }
            send(exchange, status, "application/json; charset=utf-8", answer.toString());
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized JsonObject answer(String path, JsonObject req, String origin) {
        List<JsonObject> list = received.get(path);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            received.put(path, list);
        }
        list.add(req);

        Account account = null;
        if (SIGNED_IN.contains(path)) {
            account = accountsById.get(str(req, "userId"));
            if (account == null) {
                return error(401, "账号不存在，请重新登录");
            }
            // 角色上报不带登录令牌，其余需要有效的 loginToken
            if (!path.equals("/v1/game-role/receive") && !account.tokens.contains(str(req, "loginToken"))) {
                return error(401, "登录已失效，请重新登录");
            }
        }
        switch (path) {
            case "/v1/inits":
                return init();
            case "/v1/users":
                return register(req);
            case "/v1/users/one-key":
                return oneKey();
            case "/v1/users/login":
                return login(req);
            case "/v1/users/security-validate":
                return securityValidate(req);
            case "/v1/users/reset-password":
                return resetPassword(req);
            case "/v1/users/change-password":
                return changePassword(account, req);
            case "/v1/users/security-question":
                return bindQuestion(account, req);
            case "/v1/users/real-name":
                return realName(account, req);
            case "/v1/users/report-user-info":
                return reportOnline(account, req);
            case "/report-log":
            case "/v1/game-role/receive":
                return ok("上报成功", null);
            case "/v1/customer-service":
                return customerService();
            case "/v1/limit":
                return ok("获取成功", obj("content", ruleText));
            case "/v1/gift-bag":
                return giftBag(account);
            case "/v1/gift-bag/receive":
                return receiveGift(account, req);
            case "/v1/gift-bag/storage-box":
                return giftBox(account);
            case "/v1/pays/xing-wan":
                return pay(account, req, origin);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- init and accounts

    private JsonObject init() {
        return ok("初始化成功", obj("accessToken", token(32), "ttOpen", ttOpen, "ttType", ttType,
                "ttAppId", ttAppId, "ttAppName", ttAppName, "isDebug", isDebug));
    }

    private JsonObject register(JsonObject req) {
        String name = str(req, "userName");
        String password = str(req, "password");
        if (name.isEmpty() || password.isEmpty()) {
            return error(400, "账号和密码不能为空");
        }
        if (accountsByName.containsKey(name)) {
            return error(400, "该账号已被注册");
        }
        Account account = newAccount(name, password, "1");
        return ok("注册成功", obj("userId", account.userId));
    }

    private JsonObject oneKey() {
        String name;
        do {
            name = "xw" + (100000 + random.nextInt(900000));
        } while (accountsByName.containsKey(name));
        String password = token(8);
        Account account = newAccount(name, base64(password), "2");
        return ok("注册成功", obj("userId", account.userId, "userName", name, "password", password));
    }

    private Account newAccount(String name, String password, String accountType) {
        Account account = new Account();
        account.userId = String.valueOf(nextUserId++);
        account.userName = name;
        account.password = password;
        account.accountType = accountType;
        accountsByName.put(name, account);
        accountsById.put(account.userId, account);
        return account;
    }

    private JsonObject login(JsonObject req) {
        Account account = accountsByName.get(str(req, "userName"));
        if (account == null) {
            return error(400, "账号不存在");
        }
        if (!account.password.equals(str(req, "password"))) {
            return error(400, "密码错误");
        }
        String loginToken = token(32);
        account.tokens.add(loginToken);

        LocalDate today = LocalDate.now();
        ZoneId zone = ZoneId.systemDefault();
        // onlineTime 为今日已上报的在线时长；时间均为秒，允许游戏的时段为今日 validBegin-validEnd
        JsonObject data = obj("userId", account.userId, "userName", account.userName,
                "accountType", account.accountType, "loginToken", loginToken,
                "isBinding", account.question != null ? "1" : "0",
                "openAntiAddiction", openAntiAddiction, "openRealName", openRealName,
                "openBeatReport", openBeatReport, "beatReportGap", beatReportGap,
                "limitLoginTime", limitLoginTime,
                "onlineTime", today.equals(account.onlineDay) ? account.onlineTime : 0,
                "serverTime", System.currentTimeMillis() / 1000,
                "validBeginTime", today.atTime(validBeginHour, 0).atZone(zone).toEpochSecond(),
                "validEndTime", today.atTime(validEndHour, 0).atZone(zone).toEpochSecond());
        addAge(data, account);
        return ok("登录成功", data);
    }

    /** isRealName, birthday, age and ageType; an account not yet verified counts as a minor. */
    private static void addAge(JsonObject data, Account account) {
        data.addProperty("isRealName", account.birthday != null ? "1" : "0");
        if (account.birthday == null) {
            data.addProperty("birthday", "");
            data.addProperty("age", 0);
            data.addProperty("ageType", 1);
        } else {
            int age = age(account);
            data.addProperty("birthday", account.birthday.toString());
            data.addProperty("age", age);
            data.addProperty("ageType", age >= 18 ? 0 : 1);
        }
    }

    private static int age(Account account) {
        return Period.between(account.birthday, LocalDate.now()).getYears();
    }

    private JsonObject changePassword(Account account, JsonObject req) {
        if (!account.password.equals(str(req, "password"))) {
            return error(400, "原密码错误");
        }
        account.password = str(req, "aNewPassword");
        return ok("密码修改成功", null);
    }

    private JsonObject bindQuestion(Account account, JsonObject req) {
        if (account.question != null) {
            return error(400, strings.get("xwsdk_code_centerpresenter_doBindQuestion_tip2"));
        }
        account.question = str(req, "securityQuestion");
        account.answer = str(req, "answer");
        return ok("密保设置成功", null);
    }

    private JsonObject securityValidate(JsonObject req) {
        Account account = accountsByName.get(str(req, "userName"));
        if (account == null) {
            return error(400, "账号不存在");
        }
        if (account.question == null) {
            return error(400, "该账号未设置密保问题");
        }
        if (!account.question.equals(str(req, "securityQuestion"))
                || !account.answer.equals(str(req, "answer"))) {
            return error(400, "密保问题或答案错误");
        }
        account.canReset = true;
        return ok("验证成功", null);
    }

    private JsonObject resetPassword(JsonObject req) {
        Account account = accountsByName.get(str(req, "userName"));
        if (account == null) {
            return error(400, "账号不存在");
        }
        if (!account.canReset) {
            return error(400, "请先验证密保问题");
        }
        String password = str(req, "password");
        if (password.isEmpty() || !password.equals(str(req, "confirmPassword"))) {
            return error(400, "两次输入的密码不一致");
        }
        account.password = password;
        account.canReset = false;
        return ok("密码重置成功", null);
    }

    private JsonObject realName(Account account, JsonObject req) {
        if (account.birthday != null) {
            return error(400, strings.get("xwsdk_code_centerpresenter_doRealName_tip2"));
        }
        String name = str(req, "realName");
        Matcher m = CARD.matcher(str(req, "identityCard"));
        if (name.isEmpty() || !m.matches()) {
            return error(400, "姓名或身份证号码格式错误");
        }
        try {
            account.birthday = LocalDate.parse(m.group(1), CARD_DATE);   // 第7-14位 yyyyMMdd
        } catch (DateTimeParseException e) {
            return error(400, "身份证号码中的出生日期无效");
        }
        account.realName = name;
        JsonObject data = obj("openRealName", openRealName);
        addAge(data, account);
        return ok("实名认证成功", data);
    }

    private JsonObject reportOnline(Account account, JsonObject req) {
        try {
            account.onlineTime = Integer.parseInt(str(req, "onlineTime"));
            account.onlineDay = LocalDate.now();
        } catch (NumberFormatException e) {
            return error(400, "在线时长格式错误");
        }
        return ok("上报成功", null);
    }

    // ---------------------------------------------------------------- service, gifts

    private JsonObject customerService() {
        return ok("获取成功", obj("tel", tel, "email", email, "qq", qq, "group", group));
    }

    private Gift findGift(String id) {
        for (Gift gift : gifts) {
            if (String.valueOf(gift.id).equals(id)) {
                return gift;
            }
        }
        return null;
    }

    private JsonObject giftBag(Account account) {
        JsonArray list = new JsonArray();
        for (Gift gift : gifts) {
            list.add(obj("id", gift.id, "title", gift.title, "content", gift.content,
                    "amount", gift.amount, "hasReceive", account.box.containsKey(gift.id) ? 1 : 0));
        }
        return ok("获取成功", list);
    }

    private JsonObject receiveGift(Account account, JsonObject req) {
        Gift gift = findGift(str(req, "id"));
        if (gift == null) {
            return error(400, "礼包不存在");
        }
        if (account.box.containsKey(gift.id)) {
            return error(400, "您已领取过该礼包");
        }
        if (gift.amount <= 0) {
            return error(400, strings.get("xwsdk_code_centerpresenter_doGetGiftReward_tip2"));
        }
        gift.amount--;
        account.box.put(gift.id, token(12));
        return ok("领取成功", null);
    }

    private JsonObject giftBox(Account account) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, String> item : account.box.entrySet()) {
            Gift gift = findGift(String.valueOf(item.getKey()));
            list.add(obj("title", gift.title, "content", gift.content, "code", item.getValue()));
        }
        return ok("获取成功", list);
    }

    // ---------------------------------------------------------------- pay

    private JsonObject pay(Account account, JsonObject req, String origin) {
        // 防沉迷下未实名或未成年的账号不给支付地址，只给提示
        if (openAntiAddiction && (account.birthday == null || age(account) < 18)) {
            String tip = account.birthday == null ? "您的账号未实名认证，无法充值，请先完成实名认证。"
                    : "根据国家防沉迷规定，本游戏不向未成年人提供充值服务。";
            return ok(tip, obj("message", tip));
        }
        String orderNo = "XW" + (nextOrder++) + token(6);
        orders.put(orderNo, req);

        String page = "/pay-page?order=" + orderNo;
        // 微信(1)给完整地址，支付宝(2)给 SDK 主机上的路径；call 为回到 SDK 后查询结果的路径
        String pay = "1".equals(str(req, "payType")) ? "http://127.0.0.1:" + port + page : page;
        return ok("下单成功", obj("pay", pay, "call", page, "refererUrl", origin, "message", ""));
    }

    /** The pay page of an order; its script reports unpaid (0). */
    private synchronized String payPage(String query) {
        String orderNo = query != null && query.startsWith("order=") ? query.substring(6) : "";
        JsonObject order = orders.get(orderNo);
        if (order == null) {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body>"
                + "<p>订单 " + orderNo + "（" + escape(str(order, "goodsName")) + "，"
                + escape(str(order, "amount")) + "）未支付</p>"
                + "<script>if (window.xw_pay) { xw_pay.updatePayStatus(0); }</script>"
                + "</body></html>";
    }

    // ---------------------------------------------------------------- helpers

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String str(JsonObject req, String name) {
        JsonElement e = req.get(name);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private String token(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        }
        return sb.toString();
    }

    private static String base64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON object from name, value pairs (String, Number or Boolean values). */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            String name = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof Number) {
                o.addProperty(name, (Number) value);
            } else if (value instanceof Boolean) {
                o.addProperty(name, (Boolean) value);
            } else {
                o.addProperty(name, (String) value);
            }
        }
        return o;
    }

    private static JsonObject ok(String message, JsonElement data) {
        JsonObject answer = obj("code", 200, "message", message);
        answer.add("data", data == null ? new JsonObject() : data);
        return answer;
    }

    private static JsonObject error(int code, String message) {
        return obj("code", code, "message", message);
    }
}
