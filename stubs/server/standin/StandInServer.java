/*
 * Stand-in server, run on this machine: a stand-in for the app's backend (every ".../standard/..."
 * URL of the app) and for the image-recognition service (the token URL "/oauth/2.0/token" and the
 * nine "/rest/2.0/..." endpoints). It is not the real backend nor the real recognition service.
 *
 * Start: java stubs/server/standin/StandInServer.java <port> <version>   (from /work/main)
 *   <port>    port on the loopback interface (0 = any free port)
 *   <version> the app's newest version, answered by /standard/common/base
 * From tests: StandInServer s = StandInServer.start(0, "1.0.0"); s.port(); s.lastCode(phone); s.stop();
 *
 * Backend stand-in. Requests: a JSON object of flat keys (the app's params: token, userId, ...), a
 * form, or multipart (uploadFile). Replies: {"code":200,"msg":"ok","success":true,"errorMsg":"",
 * "result":...}; a failure {"code":400|404|500,"msg":m,"success":false,"errorMsg":m,"result":null};
 * a token the server does not know {"code":401,"msg":"登录已过期",...}.
 *   - sign-in: sendVerifyCode {mobile} makes a 6-digit code and prints it; login {mobile, verifyCode}
 *     with that code creates the account of a new phone number or finds the old one and answers
 *     token, userId, type NORMAL and the account fields. A wrong code is refused.
 *   - getNewAccountId {userId} gives a known user id a new token (the app's request manager asks
 *     for it after a 401 before the caller retries); an unknown user id is refused.
 *   - billing: one product, the channels ALIPAY and WECHAT_PAY; orders are created and stay unpaid.
 *     The server never marks an order paid and has no endpoint for it; only code that holds the
 *     server object (a test) can set Order.status to PAID.
 *
 * Recognition stand-in: the classifiers do not recognise anything; their answers are computed from
 * the picture's pixels:
 *   - an image that does not decode gives an error reply (error_code 216201);
 *   - a picture narrower or lower than 8 px gives an empty result: [] for plant, animal, car,
 *     ingredient and logo, and an empty landmark / wineNameCn / currencyName;
 *   - a mostly grey picture (average of max(r,g,b)-min(r,g,b) below 20) gives 非植物 (plant) or
 *     非动物 (animal) as the only result;
 *   - otherwise the average colour's hue (red, yellow, green, cyan, blue, magenta; a grey picture
 *     uses its brightness instead) picks the first name from a small fixed list per category, the
 *     next names follow in list order; a dark picture (average brightness below 85) gives 1
 *     result, a middle one 2, a bright one (170 and above) 3; the scores come from the colour
 *     saturation and the brightness contrast;
 *   - red wine and currency answer hasdetail 1 for a picture whose brightness is below 128, else 0.
 *   - text (general_basic) is read by tesseract (Debian packages tesseract-ocr and
 *     tesseract-ocr-chi-sim): `tesseract <file> stdout -l chi_sim+eng`, one words_result per
 *     non-empty output line.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class StandInServer {

    /** One account of the sign-in stand-in; kept while the server runs. */
    public static class Account {
        public String userId;
        public String mobile;
        public String nickname;
        public String headImg = "";
        /** NORMAL, VIP or FOREVER_VIP; the server itself only ever gives NORMAL. */
        public String type = "NORMAL";
        public String vipExpireTime = "";
        public String applyCancelTime = "";
        public String dataId;
    }

    /** One order of the billing stand-in. status is UNPAID unless a test sets it to PAID. */
    public static class Order {
        public String orderId;
        public String productId;
        public String userId;
        public String payChannel = "";
        public String status = "UNPAID";
        public String createTime;
    }

    public static class Feedback {
        public String userId;
        public String content;
        public String type;
        public String time;
    }

    public static class StoredFile {
        public String name;
        public String folderType;
        public byte[] data;
    }

    /** The account cancellation is done within this many days. */
    public static final int CANCEL_DAYS = 7;
    public static final String PRODUCT_ID = "P1001";

    public final String version;
    public final Map<String, Account> accountsByPhone = new ConcurrentHashMap<>();
    /** token -> account; a token missing here is unknown (expired). */
    public final Map<String, Account> accountsByToken = new ConcurrentHashMap<>();
    /** phone -> the last code sent to it. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final List<Feedback> feedbacks = Collections.synchronizedList(new ArrayList<>());
    /** file name -> uploaded file, served at /files/<name>. */
    public final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    /** access tokens issued by /oauth/2.0/token. */
    public final Map<String, Long> accessTokens = new ConcurrentHashMap<>();

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final SecureRandom mRandom = new SecureRandom();
    private final AtomicLong mNextUserId = new AtomicLong(10001);
    private final AtomicLong mNextOrder = new AtomicLong(1);
    private final AtomicLong mNextFile = new AtomicLong(1);

    private StandInServer(int port, String version) throws IOException {
        this.version = version;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mExecutor = Executors.newCachedThreadPool();
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
    }

    public static StandInServer start(int port, String version) throws IOException {
        StandInServer server = new StandInServer(port, version);
        server.mServer.start();
        System.out.println("listening on http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.port());
        System.out.flush();
        return server;
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** The last verification code sent to this phone, or null. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String version = args.length > 1 ? args[1] : "1.0.0";
        start(port, version);
    }

    // ------------------------------------------------------------------ dispatch

    private static class Request {
        String path;
        String base;
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, StoredFile> fileParts = new LinkedHashMap<>();

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    private static class Reply {
        int status = 200;
        String contentType = "application/json;charset=utf-8";
        byte[] body;

        static Reply json(Object value) {
            Reply r = new Reply();
            r.body = toJson(value).getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = readRequest(ex);
            reply = route(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(fail(500, "服务器错误"));
            reply.status = 500;
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(Request req) throws Exception {
        switch (req.path) {
            case "/standard/common/base":
                return Reply.json(commonBase(req));
            case "/standard/account/sendVerifyCode":
                return Reply.json(sendVerifyCode(req));
            case "/standard/account/login":
                return Reply.json(login(req));
            case "/standard/account/getNewAccountId":
                return Reply.json(getNewAccountId(req));
            case "/standard/account/getAccountInfo":
                return Reply.json(getAccountInfo(req));
            case "/standard/account/editAccountInfo":
                return Reply.json(editAccountInfo(req));
            case "/standard/account/logout":
                return Reply.json(logout(req));
            case "/standard/account/cancelAccount":
                return Reply.json(cancelAccount(req));
            case "/standard/common/addFeedback":
                return Reply.json(addFeedback(req));
            case "/standard/common/uploadFile":
                return Reply.json(uploadFile(req));
            case "/standard/product/productList":
                return Reply.json(productList(req));
            case "/standard/product/payChannel":
                return Reply.json(payChannel(req));
            case "/standard/order/create":
                return Reply.json(createOrder(req));
            case "/standard/order/submitOrder":
                return Reply.json(submitOrder(req));
            case "/standard/order/queryPayOrder":
                return Reply.json(queryPayOrder(req));
            case "/oauth/2.0/token":
                return Reply.json(oauthToken(req));
            case "/download":
                return downloadPage();
            default:
                break;
        }
        if (req.path.startsWith("/rest/2.0/")) {
            return Reply.json(recognise(req));
        }
        if (req.path.startsWith("/files/")) {
            return serveFile(req.path.substring("/files/".length()));
        }
        if (req.path.startsWith("/baike/") && req.path.endsWith(".png")) {
            return baikeImage(req.path.substring("/baike/".length(), req.path.length() - 4));
        }
        Reply r = Reply.json(fail(404, "没有这个接口"));
        r.status = 404;
        return r;
    }

    // ------------------------------------------------------------------ replies of the backend

    // The app's request manager reads code (200 success, 401 expired token, else msg is shown);
    // the beans read success, errorMsg and result.
    private static Map<String, Object> ok(Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("msg", "ok");
        m.put("success", true);
        m.put("errorMsg", "");
        m.put("result", result);
        return m;
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("success", false);
        m.put("errorMsg", msg);
        m.put("result", null);
        return m;
    }

    /** The reply to a token the server does not know. */
    private static Map<String, Object> expired() {
        return fail(401, "登录已过期");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String token(Request req) {
        String t = req.params.get("token");
        if (t == null || t.isEmpty()) {
            t = req.headers.get("token");
        }
        return t == null ? "" : t;
    }

    private Account account(Request req) {
        String t = token(req);
        return t.isEmpty() ? null : accountsByToken.get(t);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        mRandom.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private Map<String, Object> commonBase(Request req) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("version", version);
        info.put("content", "新版本 " + version + "：修复已知问题，提升识别体验。");
        info.put("linkUrl", req.base + "/download");
        info.put("forceUp", false);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("versionInfoVo", info);
        return ok(result);
    }

    private Reply downloadPage() {
        Reply r = new Reply();
        r.contentType = "text/html;charset=utf-8";
        r.body = ("<html><body><p>替身服务：最新版本 " + version + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private Map<String, Object> sendVerifyCode(Request req) {
        String phone = req.p("mobile");
        if (phone.isEmpty()) {
            return fail(400, "手机号不能为空");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("verification code for " + phone + ": " + code);
        System.out.flush();
        return ok(null);
    }

    private Map<String, Object> login(Request req) {
        String phone = req.p("mobile");
        String code = req.p("verifyCode");
        String sent = codes.get(phone);
        if (phone.isEmpty() || sent == null || !sent.equals(code)) {
            return fail(400, "验证码错误");
        }
        codes.remove(phone);
        Account a = accountsByPhone.computeIfAbsent(phone, p -> {
            Account n = new Account();
            n.userId = String.valueOf(mNextUserId.getAndIncrement());
            n.mobile = p;
            n.nickname = "用户" + p.substring(Math.max(0, p.length() - 4));
            n.dataId = "D" + n.userId;
            return n;
        });
        String t = randomHex(16);
        accountsByToken.put(t, a);
        Map<String, Object> result = accountMap(a);
        result.put("token", t);
        return ok(result);
    }

    /**
     * Renews the token of a known user id (the request manager asks for it after a 401, before the
     * caller retries). An unknown user id is refused, so the app stops instead of retrying.
     */
    private Map<String, Object> getNewAccountId(Request req) {
        String userId = req.p("userId");
        Account a = null;
        for (Account x : accountsByPhone.values()) {
            if (x.userId.equals(userId)) {
                a = x;
            }
        }
        if (a == null) {
            return fail(404, "账号不存在，请重新登录");
        }
        accountsByToken.remove(token(req));
        String t = randomHex(16);
        accountsByToken.put(t, a);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userId", a.userId);
        result.put("token", t);
        return ok(result);
    }

    private static Map<String, Object> accountMap(Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", a.userId);
        m.put("mobile", a.mobile);
        m.put("nickname", a.nickname);
        m.put("headImg", a.headImg);
        m.put("type", a.type);
        m.put("vipExpireTime", a.vipExpireTime);
        m.put("applyCancelTime", a.applyCancelTime);
        m.put("dataId", a.dataId);
        return m;
    }

    private Map<String, Object> getAccountInfo(Request req) {
        Account a = account(req);
        if (a == null) {
            return expired();
        }
        return ok(accountMap(a));
    }

    private Map<String, Object> editAccountInfo(Request req) {
        Account a = account(req);
        if (a == null) {
            return expired();
        }
        // An empty value leaves that field as it is.
        if (!req.p("nickname").isEmpty()) {
            a.nickname = req.p("nickname");
        }
        if (!req.p("headImg").isEmpty()) {
            a.headImg = req.p("headImg");
        }
        return ok(accountMap(a));
    }

    private Map<String, Object> logout(Request req) {
        Account a = account(req);
        if (a == null) {
            return expired();
        }
        accountsByToken.remove(token(req));
        return ok(null);
    }

    private Map<String, Object> cancelAccount(Request req) {
        Account a = account(req);
        if (a == null) {
            return expired();
        }
        if (a.applyCancelTime.isEmpty()) {
            a.applyCancelTime = now();
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("applyTime", a.applyCancelTime);
        result.put("day", CANCEL_DAYS);
        return ok(result);
    }

    private Map<String, Object> addFeedback(Request req) {
        String t = token(req);
        Account a = account(req);
        if (!t.isEmpty() && a == null) {
            return expired();
        }
        Feedback f = new Feedback();
        f.userId = a == null ? "" : a.userId;
        f.content = req.p("content");
        f.type = req.p("type");
        f.time = now();
        feedbacks.add(f);
        return ok(null);
    }

    /** The app's upload form carries no token, so none is asked for. */
    private Map<String, Object> uploadFile(Request req) {
        StoredFile part = req.fileParts.get("multipartFile");
        if (part == null || part.data.length == 0) {
            return fail(400, "文件不能为空");
        }
        String name = mNextFile.getAndIncrement() + "_" + randomHex(4) + extensionOf(part.data);
        part.folderType = req.p("folderType");
        files.put(name, part);
        return ok(req.base + "/files/" + name);
    }

    private static String extensionOf(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return ".png";
        }
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) {
            return ".jpg";
        }
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
            return ".gif";
        }
        if (d.length > 11 && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P') {
            return ".webp";
        }
        return ".bin";
    }

    private Reply serveFile(String name) {
        StoredFile f = files.get(name);
        if (f == null) {
            Reply r = Reply.json(fail(404, "文件不存在"));
            r.status = 404;
            return r;
        }
        Reply r = new Reply();
        String ext = extensionOf(f.data);
        r.contentType = ext.equals(".png") ? "image/png" : ext.equals(".jpg") ? "image/jpeg"
                : ext.equals(".gif") ? "image/gif" : ext.equals(".webp") ? "image/webp" : "application/octet-stream";
        r.body = f.data;
        return r;
    }

    private Map<String, Object> productList(Request req) {
        if (account(req) == null) {
            return expired();
        }
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("productId", PRODUCT_ID);
        p.put("productName", "永久会员");
        p.put("price", 68);
        p.put("discountPrice", 28);
        List<Object> list = new ArrayList<>();
        list.add(p);
        return ok(list);
    }

    private Map<String, Object> payChannel(Request req) {
        if (account(req) == null) {
            return expired();
        }
        List<Object> list = new ArrayList<>();
        Map<String, Object> ali = new LinkedHashMap<>();
        ali.put("type", "ALIPAY");
        ali.put("name", "支付宝");
        list.add(ali);
        Map<String, Object> wx = new LinkedHashMap<>();
        wx.put("type", "WECHAT_PAY");
        wx.put("name", "微信支付");
        list.add(wx);
        return ok(list);
    }

    private Map<String, Object> createOrder(Request req) {
        Account a = account(req);
        if (a == null) {
            return expired();
        }
        if (!PRODUCT_ID.equals(req.p("productId"))) {
            return fail(404, "商品不存在");
        }
        Order o = new Order();
        o.orderId = "SO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + mNextOrder.getAndIncrement();
        o.productId = PRODUCT_ID;
        o.userId = a.userId;
        o.createTime = now();
        orders.put(o.orderId, o);
        return ok(o.orderId);
    }

    private Map<String, Object> submitOrder(Request req) {
        if (account(req) == null) {
            return expired();
        }
        Order o = orders.get(req.p("orderId"));
        if (o == null) {
            return fail(404, "订单不存在");
        }
        String channel = req.p("payChannel");
        String payInfo;
        if (channel.equals("ALIPAY")) {
            payInfo = "standin_order=" + o.orderId + "&subject=" + enc("永久会员") + "&total_amount=28.00";
        } else if (channel.equals("WECHAT_PAY")) {
            Map<String, Object> wx = new LinkedHashMap<>();
            wx.put("appid", "standin");
            wx.put("partnerid", "standin");
            wx.put("prepayid", "wx" + o.orderId);
            wx.put("package", "Sign=WXPay");
            wx.put("noncestr", randomHex(8));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("sign", randomHex(16));
            payInfo = toJson(wx);
        } else {
            return fail(400, "不支持的支付方式");
        }
        o.payChannel = channel;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("orderId", o.orderId);
        result.put("payInfo", payInfo);
        return ok(result);
    }

    private Map<String, Object> queryPayOrder(Request req) {
        if (account(req) == null) {
            return expired();
        }
        Order o = orders.get(req.p("orderId"));
        if (o == null) {
            return fail(404, "订单不存在");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("orderId", o.orderId);
        if ("PAID".equals(o.status)) {
            result.put("resultCode", "SUCCESS");
            result.put("resultMsg", "支付成功");
        } else {
            result.put("resultCode", "NOTPAY");
            result.put("resultMsg", "订单未支付");
        }
        return ok(result);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ recognition stand-in

    private Map<String, Object> oauthToken(Request req) {
        // The public token endpoint checks the client credentials it receives and refuses bad
        // ones. This one reads nothing from the request and gives any caller a new token with a
        // fixed expires_in of 2592000 seconds.
        String t = "24." + randomHex(16) + ".2592000." + (System.currentTimeMillis() / 1000) + ".standin";
        accessTokens.put(t, System.currentTimeMillis());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("refresh_token", "25." + randomHex(16));
        m.put("expires_in", 2592000);
        m.put("scope", "public brain_all_scope");
        m.put("session_key", randomHex(16));
        m.put("access_token", t);
        m.put("session_secret", randomHex(16));
        return m;
    }

    private static Map<String, Object> recognitionError(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error_code", code);
        m.put("error_msg", msg);
        return m;
    }

    /** Pixel statistics of a picture. */
    private static class Stats {
        int width;
        int height;
        int r;
        int g;
        int b;
        double brightness;
        double saturation;
        double contrast;
        int hueBucket;

        boolean tiny() {
            return width < 8 || height < 8;
        }

        boolean grey() {
            return saturation < 20;
        }

        int count() {
            return brightness < 85 ? 1 : brightness < 170 ? 2 : 3;
        }

        /** Index of the first name: the hue bucket, or for a grey picture its brightness band. */
        int first() {
            return grey() ? (int) (brightness * 6 / 256) : hueBucket;
        }

        double score(int k) {
            double s = 0.40 + 0.59 * Math.min(1.0, saturation / 128.0);
            for (int i = 0; i < k; i++) {
                s = s * (0.30 + 0.40 * contrast);
            }
            return Math.round(s * 10000) / 10000.0;
        }

        String hex() {
            return String.format("%02x%02x%02x", r, g, b);
        }
    }

    private static Stats stats(BufferedImage img) {
        Stats s = new Stats();
        s.width = img.getWidth();
        s.height = img.getHeight();
        // At most about 200x200 samples.
        int stepX = Math.max(1, s.width / 200);
        int stepY = Math.max(1, s.height / 200);
        long n = 0;
        double sr = 0, sg = 0, sb = 0, sat = 0, lum = 0, lum2 = 0;
        for (int y = 0; y < s.height; y += stepY) {
            for (int x = 0; x < s.width; x += stepX) {
                int rgb = img.getRGB(x, y);
                int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                double l = 0.299 * r + 0.587 * g + 0.114 * b;
                sr += r;
                sg += g;
                sb += b;
                sat += Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
                lum += l;
                lum2 += l * l;
                n++;
            }
        }
        s.r = (int) Math.round(sr / n);
        s.g = (int) Math.round(sg / n);
        s.b = (int) Math.round(sb / n);
        s.saturation = sat / n;
        s.brightness = lum / n;
        double var = Math.max(0, lum2 / n - s.brightness * s.brightness);
        s.contrast = Math.min(1.0, Math.sqrt(var) / 128.0);
        float[] hsb = java.awt.Color.RGBtoHSB(s.r, s.g, s.b, null);
        s.hueBucket = (int) Math.floor(((hsb[0] * 360 + 30) % 360) / 60);
        return s;
    }

    // Names per category, in hue order: red, yellow, green, cyan, blue, magenta.
    private static final String[] PLANTS = {"月季花", "向日葵", "绿萝", "薄荷", "蓝雪花", "紫罗兰"};
    private static final String[] ANIMALS = {"小熊猫", "金毛寻回犬", "树蛙", "海豚", "蓝孔雀", "火烈鸟"};
    private static final String[] CARS = {"法拉利488", "大众甲壳虫", "路虎揽胜", "特斯拉Model 3", "宝马3系", "奔驰C级"};
    private static final String[] CAR_YEARS = {"2015-2019", "2012-2019", "2013-2021", "2017-2023", "2019-2023", "2015-2021"};
    private static final String[] INGREDIENTS = {"番茄", "香蕉", "黄瓜", "哈密瓜", "蓝莓", "紫甘蓝"};
    private static final String[] LOGOS = {"可口可乐", "麦当劳", "星巴克", "蒂芙尼", "百事可乐", "雅虎"};
    private static final String[] LANDMARKS = {"天安门", "布达拉宫", "黄山", "西湖", "东方明珠", "故宫"};
    private static final String[][] WINES = {
            {"拉菲古堡干红葡萄酒", "Chateau Lafite Rothschild", "法国"},
            {"奔富407干红葡萄酒", "Penfolds Bin 407 Cabernet Sauvignon", "澳大利亚"},
            {"干露红魔鬼赤霞珠干红葡萄酒", "Casillero del Diablo Cabernet Sauvignon", "智利"},
            {"拉菲传奇波尔多干红葡萄酒", "Legende Bordeaux Rouge", "法国"},
            {"蒙特斯欧法西拉干红葡萄酒", "Montes Alpha Syrah", "智利"},
            {"张裕解百纳干红葡萄酒", "Changyu Cabernet Gernischt", "中国"}};
    private static final String[][] CURRENCIES = {
            {"人民币", "100元", "2015年"},
            {"欧元", "50欧元", "2017年"},
            {"美元", "100美元", "2013年"},
            {"港币", "100港元", "2018年"},
            {"英镑", "20英镑", "2020年"},
            {"日元", "10000日元", "2004年"}};

    private Map<String, Object> recognise(Request req) throws Exception {
        String at = req.p("access_token");
        // Only membership in accessTokens is checked, and the issue time stored with each token is
        // never read, so a token never expires here. The public service refuses a token once its
        // expires_in has passed.
        if (at.isEmpty() || !accessTokens.containsKey(at)) {
            return recognitionError(110, "Access token invalid or no longer valid");
        }
        String kind = req.path.substring("/rest/2.0/".length());
        if (!kind.equals("ocr/v1/general_basic") && !kind.equals("image-classify/v1/plant")
                && !kind.equals("image-classify/v1/animal") && !kind.equals("image-classify/v1/car")
                && !kind.equals("image-classify/v1/classify/ingredient") && !kind.equals("image-classify/v2/logo")
                && !kind.equals("image-classify/v1/landmark") && !kind.equals("image-classify/v1/redwine")
                && !kind.equals("image-classify/v1/currency")) {
            return recognitionError(3, "Unsupported openapi method");
        }
        String image = req.p("image");
        if (image.isEmpty()) {
            return recognitionError(216101, "not enough param");
        }
        byte[] data;
        BufferedImage img;
        try {
            data = Base64.getMimeDecoder().decode(image);
            img = ImageIO.read(new ByteArrayInputStream(data));
        } catch (IllegalArgumentException | IOException e) {
            img = null;
            data = null;
        }
        if (img == null) {
            return recognitionError(216201, "image format error");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("log_id", Math.abs(mRandom.nextLong() % 10000000000000000L));
        if (kind.equals("ocr/v1/general_basic")) {
            List<String> lines = tesseract(data);
            if (lines == null) {
                return recognitionError(282000, "internal error");
            }
            List<Object> words = new ArrayList<>();
            for (String line : lines) {
                Map<String, Object> w = new LinkedHashMap<>();
                w.put("words", line);
                words.add(w);
            }
            m.put("words_result_num", words.size());
            m.put("words_result", words);
            return m;
        }
        Stats s = stats(img);
        int first = s.first();
        switch (kind) {
            case "image-classify/v1/plant":
                m.put("result", s.grey() && !s.tiny() ? notKind("非植物", s) : names(PLANTS, null, s, req.base, false));
                break;
            case "image-classify/v1/animal":
                m.put("result", s.grey() && !s.tiny() ? notKind("非动物", s) : names(ANIMALS, null, s, req.base, false));
                break;
            case "image-classify/v1/car":
                m.put("result", names(CARS, CAR_YEARS, s, req.base, false));
                break;
            case "image-classify/v1/classify/ingredient":
                m.put("result", names(INGREDIENTS, null, s, req.base, false));
                break;
            case "image-classify/v2/logo": {
                List<Object> list = names(LOGOS, null, s, req.base, true);
                m.put("result_num", list.size());
                m.put("result", list);
                break;
            }
            case "image-classify/v1/landmark": {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("landmark", s.tiny() ? "" : LANDMARKS[first]);
                m.put("result", r);
                break;
            }
            case "image-classify/v1/redwine": {
                Map<String, Object> r = new LinkedHashMap<>();
                String[] w = WINES[first];
                int detail = !s.tiny() && s.brightness < 128 ? 1 : 0;
                r.put("wineNameCn", s.tiny() ? "" : w[0]);
                r.put("hasdetail", detail);
                if (detail == 1) {
                    r.put("wineNameEn", w[1]);
                    r.put("countryCn", w[2]);
                    r.put("description", w[0] + "：产自" + w[2] + "的干红葡萄酒（替身服务按图片颜色 #" + s.hex() + " 给出的示例）。");
                }
                m.put("result", r);
                break;
            }
            default: { // currency
                Map<String, Object> r = new LinkedHashMap<>();
                String[] c = CURRENCIES[first];
                int detail = !s.tiny() && s.brightness < 128 ? 1 : 0;
                r.put("currencyName", s.tiny() ? "" : c[0]);
                r.put("hasdetail", detail);
                if (detail == 1) {
                    r.put("currencyDenomination", c[1]);
                    r.put("year", c[2]);
                }
                m.put("result", r);
                break;
            }
        }
        return m;
    }

    private static List<Object> notKind(String name, Stats s) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("score", s.score(0));
        item.put("name", name);
        List<Object> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    private static List<Object> names(String[] names, String[] years, Stats s, String base, boolean logo) {
        List<Object> list = new ArrayList<>();
        if (s.tiny()) {
            return list;
        }
        for (int k = 0; k < s.count(); k++) {
            int i = (s.first() + k) % names.length;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", names[i]);
            item.put("score", s.score(k));
            if (logo) {
                item.put("probability", s.score(k));
            } else {
                if (years != null) {
                    item.put("year", years[i]);
                }
                // The public plant, animal and car classifiers return baike_info only when the
                // request asks for it with baike_num. Here every item except a logo carries it,
                // whatever the request says.
                Map<String, Object> baike = new LinkedHashMap<>();
                baike.put("image_url", base + "/baike/" + s.hex() + ".png");
                baike.put("description", names[i] + "：替身识别服务按图片的平均颜色（#" + s.hex()
                        + "）与亮度给出的示例词条，并非真实识别结果。");
                item.put("baike_info", baike);
            }
            list.add(item);
        }
        return list;
    }

    /** A small solid picture in the colour named by six hex digits, for baike_info.image_url. */
    private Reply baikeImage(String hex) throws IOException {
        int rgb;
        try {
            rgb = Integer.parseInt(hex, 16) & 0xffffff;
        } catch (NumberFormatException e) {
            Reply r = Reply.json(fail(404, "图片不存在"));
            r.status = 404;
            return r;
        }
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        Reply r = new Reply();
        r.contentType = "image/png";
        r.body = out.toByteArray();
        return r;
    }

    /** Lines tesseract reads in the picture, or null when tesseract could not run. */
    private static List<String> tesseract(byte[] data) throws InterruptedException {
        Path file = null;
        try {
            file = Files.createTempFile("standin-ocr", ".img");
            Files.write(file, data);
            Process p = new ProcessBuilder("tesseract", file.toString(), "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            byte[] out = p.getInputStream().readAllBytes();
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
                p.destroyForcibly();
                return null;
            }
            List<String> lines = new ArrayList<>();
            for (String line : new String(out, StandardCharsets.UTF_8).split("\\R")) {
                String t = line.strip();
                if (!t.isEmpty()) {
                    lines.add(t);
                }
            }
            return lines;
        } catch (IOException e) {
            return null;
        } finally {
            if (file != null) {
                try {
                    Files.deleteIfExists(file);
                } catch (IOException ignored) {
                }
            }
        }
    }

    // ------------------------------------------------------------------ reading requests

    private static Request readRequest(HttpExchange ex) throws IOException {
        Request req = new Request();
        // "//standard/x" is not "/standard/x": like a strict server, it is answered not-found.
        // The raw target, since java.net.URI would read "//standard" as a host.
        String target = ex.getRequestURI().toString();
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String query = q < 0 ? null : target.substring(q + 1);
        int hash = path.indexOf('#');
        if (hash >= 0) {
            path = path.substring(0, hash);
        }
        req.path = URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = InetAddress.getLoopbackAddress().getHostAddress() + ":" + ex.getLocalAddress().getPort();
        }
        req.base = "http://" + host;
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) {
                req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
        }
        if (query != null) {
            parseForm(query, req.params);
        }
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = req.headers.getOrDefault("content-type", "").toLowerCase();
        if (body.length == 0) {
            return req;
        }
        if (type.startsWith("multipart/")) {
            parseMultipart(body, req.headers.get("content-type"), req);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).strip();
            if (text.startsWith("{")) {
                parseFlatJson(text, req.params);
            } else {
                parseForm(text, req.params);
            }
        }
        return req;
    }

    private static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Reads a JSON object of flat keys; every value is kept as its text (null as ""). */
    private static void parseFlatJson(String s, Map<String, String> into) {
        int[] pos = {0};
        skipWs(s, pos);
        if (pos[0] >= s.length() || s.charAt(pos[0]) != '{') {
            return;
        }
        pos[0]++;
        while (true) {
            skipWs(s, pos);
            if (pos[0] >= s.length() || s.charAt(pos[0]) == '}') {
                return;
            }
            if (s.charAt(pos[0]) == ',') {
                pos[0]++;
                continue;
            }
            String key = readString(s, pos);
            skipWs(s, pos);
            if (pos[0] < s.length() && s.charAt(pos[0]) == ':') {
                pos[0]++;
            }
            skipWs(s, pos);
            String value;
            if (pos[0] < s.length() && s.charAt(pos[0]) == '"') {
                value = readString(s, pos);
            } else if (pos[0] < s.length() && (s.charAt(pos[0]) == '{' || s.charAt(pos[0]) == '[')) {
                // A nested value is kept as its raw text.
                int start = pos[0];
                int depth = 0;
                boolean inStr = false;
                for (; pos[0] < s.length(); pos[0]++) {
                    char c = s.charAt(pos[0]);
                    if (inStr) {
                        if (c == '\\') {
                            pos[0]++;
                        } else if (c == '"') {
                            inStr = false;
                        }
                    } else if (c == '"') {
                        inStr = true;
                    } else if (c == '{' || c == '[') {
                        depth++;
                    } else if (c == '}' || c == ']') {
                        depth--;
                        if (depth == 0) {
                            pos[0]++;
                            break;
                        }
                    }
                }
                value = s.substring(start, pos[0]);
            } else {
                int start = pos[0];
                while (pos[0] < s.length() && ",}".indexOf(s.charAt(pos[0])) < 0) {
                    pos[0]++;
                }
                value = s.substring(start, pos[0]).strip();
                if (value.equals("null")) {
                    value = "";
                }
            }
            into.put(key, value);
        }
    }

    private static void skipWs(String s, int[] pos) {
        while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0]))) {
            pos[0]++;
        }
    }

    private static String readString(String s, int[] pos) {
        StringBuilder sb = new StringBuilder();
        if (pos[0] >= s.length() || s.charAt(pos[0]) != '"') {
            return "";
        }
        pos[0]++;
        while (pos[0] < s.length()) {
            char c = s.charAt(pos[0]++);
            if (c == '"') {
                break;
            }
            if (c == '\\' && pos[0] < s.length()) {
                char e = s.charAt(pos[0]++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u':
                        sb.append((char) Integer.parseInt(s.substring(pos[0], pos[0] + 4), 16));
                        pos[0] += 4;
                        break;
                    default: sb.append(e); break;
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static void parseMultipart(byte[] body, String contentType, Request req) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            String t = part.strip();
            if (t.toLowerCase().startsWith("boundary=")) {
                boundary = t.substring("boundary=".length());
                if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                return;
            }
            int end = next - 2; // CRLF before the next boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) {
                return;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
            String name = null;
            String fileName = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                }
            }
            if (name != null) {
                if (fileName != null) {
                    StoredFile f = new StoredFile();
                    f.name = fileName;
                    f.data = content;
                    req.fileParts.put(name, f);
                } else {
                    req.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String line, String attr) {
        for (String part : line.split(";")) {
            String t = part.strip();
            if (t.startsWith(attr + "=")) {
                String v = t.substring(attr.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ writing JSON

    private static String toJson(Object v) {
        StringBuilder sb = new StringBuilder();
        writeJson(v, sb);
        return sb.toString();
    }

    private static void writeJson(Object v, StringBuilder sb) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof String) {
            sb.append('"');
            for (char c : ((String) v).toCharArray()) {
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            boolean firstEntry = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!firstEntry) {
                    sb.append(',');
                }
                firstEntry = false;
                writeJson(String.valueOf(e.getKey()), sb);
                sb.append(':');
                writeJson(e.getValue(), sb);
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            boolean firstItem = true;
            for (Object o : (List<?>) v) {
                if (!firstItem) {
                    sb.append(',');
                }
                firstItem = false;
                writeJson(o, sb);
            }
            sb.append(']');
        } else {
            writeJson(String.valueOf(v), sb);
        }
    }
}
